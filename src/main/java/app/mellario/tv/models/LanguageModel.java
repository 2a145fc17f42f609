/*
 * Language entry pairing a code with a display name, built in code; both values are returned as
 * given, null included.
 */
package app.mellario.tv.models;

import java.io.Serializable;

/**
 * A language the app offers: code ("en") and name ("English").
 */
public class LanguageModel implements Serializable {
    private String code;
    private String name;

    public LanguageModel(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
