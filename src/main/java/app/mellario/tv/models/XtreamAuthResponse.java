/*
 * Gson keeps only user_info; other keys have no field and are skipped, and a missing user_info
 * gives null.
 */
package app.mellario.tv.models;

import java.io.Serializable;

/**
 * Reply of player_api.php without action: {"user_info": {...}, "server_info": {...}}.
 */
public class XtreamAuthResponse implements Serializable {
    private LoginModel user_info;

    public LoginModel getUser_info() {
        return user_info;
    }
}
