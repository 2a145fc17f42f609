/*
 * Holds a movie list id and its subtitle files as mapped by Gson from JSON keys, with getters that
 * turn absent fields into an empty string or list so callers need no null checks.
 */
package app.mellario.tv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubtitleLanguageModel implements Serializable {

    @SerializedName("movie_list_id")
    private String movie_list_id;
    @SerializedName("subtitles")
    private List<FileModel> subtitles;

    public String getMovie_list_id() {
        return movie_list_id == null ? "" : movie_list_id;
    }

    public List<FileModel> getSubtitles() {
        // When absent, each call returns a fresh list, so items added to it are not kept.
        return subtitles == null ? new ArrayList<>() : subtitles;
    }

    /**
     * One subtitle file: its id and language.
     */
    public static class FileModel implements Serializable {

        @SerializedName("file_id")
        private String file_id;
        @SerializedName("language")
        private String language;

        public String getFile_id() {
            return file_id == null ? "" : file_id;
        }

        public String getLanguage() {
            return language == null ? "" : language;
        }
    }
}
