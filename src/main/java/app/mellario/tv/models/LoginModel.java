/*
 * Gson-mapped account of an Xtream-style server. String fields read as empty when absent; auth and
 * the other values are returned as the server sent them, exp_date and the connection counts as
 * text. No setters exist, so values come only from Gson.
 */
package app.mellario.tv.models;

import java.io.Serializable;

/**
 * The account of an Xtream-style server ("user_info" of player_api.php without action). auth is 1
 * when the username and password are right; exp_date is Unix seconds.
 */
public class LoginModel implements Serializable {
    private String username;
    private String password;
    private int auth;
    private String exp_date;
    private String is_trial;
    private String active_cons;
    private String max_connections;

    public String getUsername() {
        return username == null ? "" : username;
    }

    public int getAuth() {
        // 0 when the key is absent, the same as failed authentication.
        return auth;
    }


    public String getExp_date() {
        return exp_date == null ? "" : exp_date;
    }

    public String getIs_trial() {
        return is_trial == null ? "" : is_trial;
    }

    public String getActive_cons() {
        return active_cons == null ? "" : active_cons;
    }

    public String getMax_connections() {
        return max_connections == null ? "" : max_connections;
    }
}
