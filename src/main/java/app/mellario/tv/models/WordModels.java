/*
 * Holds every user-facing text as a String field that starts with its English wording, plus one
 * plain getter per field. Gson fills the fields by name from a language pack's JSON, so a pack
 * replaces only the keys it contains and every other text stays English. The getters return the
 * stored field with no "" fallback, unlike the model classes. There are no setters, so the class
 * offers no way to change a text after parsing other than parsing a new pack.
 */
package app.mellario.tv.models;

import java.io.Serializable;

/**
 * The texts of the screens (one language pack; the app ships these English words). Field names are
 * the keys of a language pack in JSON.
 */
public class WordModels implements Serializable {
    /**
     * The initialisers run when Gson creates the object through the implicit no-argument
     * constructor, which is why these English defaults survive for keys a pack omits; a key
     * present with JSON null overwrites its default with null.
     */
    private String account = "Account";
    /**
     * Texts carry their own sentence punctuation, so a pack supplies whole sentences for keys like
     * this one rather than fragments.
     */
    private String account_expired = "Your account has expired. Please activate your device.";
    private String add_group = "Add Group";
    private String add_playlist = "Add Playlist";
    private String add_to_favorite = "Add to Favorites";
    private String all = "All";
    private String app_status = "App Status";
    private String audio_track = "Audio Track";
    private String back = "Back";
    private String cancel = "Cancel";
    private String cant_add_this_movie = "This movie cannot be added";
    private String catch_up = "Catch Up";
    private String change_language = "Change Language";
    private String change_my_group = "Change My Group";
    private String change_playlist = "Change Playlist";
    /**
     * The channel favourite and lock messages come in pairs (added and removed, locked and
     * unlocked), each pair member under its own key, so a pack must translate both halves.
     */
    private String channel_added_to_fav = "Channel added to favorites";
    private String channel_locked = "Channel locked";
    /**
     * channel_locked and channel_locked_default are separate keys with different wording; a pack
     * may translate one without the other.
     */
    private String channel_locked_default = "This channel is locked";
    private String channel_removed_from_fav = "Channel removed from favorites";
    private String channel_unlocked = "Channel unlocked";
    private String clear_all = "Clear All";
    /**
     * One header per kind of recent list, each a separate key so packs can word them differently.
     */
    private String clear_channel_header = "Clear recent channels";
    private String clear_movie_header = "Clear recent movies";
    private String clear_series_header = "Clear recent series";
    private String confirm_password = "Confirm Password";
    private String connect = "Connect";
    /**
     * delete here and str_delete below share the English text "Delete" but are separate keys, so a
     * pack can translate them differently, and changing one never changes the other.
     */
    private String delete = "Delete";
    private String delete_playlist = "Delete Playlist";
    private String device_key = "Device Key";
    private String edit = "Edit";
    private String enable_subtitles = "Enable Subtitles";
    private String exit = "Exit";
    private String exit_description = "Do you want to exit the app?";
    private String expire_date = "Expire Date";
    private String favorite = "Favorites";
    private String find_movie = "Find Movie";
    private String home = "Home";
    private String install_external_player = "Please install the external player first";
    private String live_tv = "Live TV";
    private String lock = "Locked Channels";
    private String mac_address = "Mac Address";
    private String movie_is_added_to_fav = "Movie added to favorites";
    private String movie_is_removed_from_fav = "Movie removed from favorites";
    private String movies = "Movies";
    /**
     * The key stays net_pass as written: a pack's JSON key must match the field name exactly, so
     * renaming this field would make every pack's translation of it be ignored.
     */
    private String net_pass = "New Password";
    private String new_software_update_available = "A new software update is available";
    private String no = "No";
    private String no_audio = "No audio tracks";
    private String no_channels = "No channels";
    private String no_connection = "No internet connection";
    private String no_epg_avaliable = "No EPG available";
    private String no_information = "No information";
    /**
     * A two-sentence message under one key, so a pack translates it as a single string.
     */
    private String no_playlist_description = "No playlist yet. Please add a playlist for your device.";
    private String no_subtitle = "No subtitles";
    private String ok = "OK";
    private String open_website = "Open Website";
    private String parent_control = "Parental Control";
    private String parent_pass_changed = "Parental password changed";
    private String password = "Password";
    private String pay_with_google_pay = "Pay with Google Pay";
    private String pin_incorrect = "Incorrect PIN";
    private String play_back_error = "Playback Error";
    private String play_back_error_description = "This stream cannot be played right now.";
    private String playback_description = "Do you want to stop playback?";
    private String playlist_expire_date = "Playlist Expire Date";
    private String playlist_protected = "This playlist is protected";
    private String put_pin_code = "Please enter the PIN code";
    private String recently_viewed = "Recently Viewed";
    private String reload_portal = "Reload Portal";
    private String remove_favorites = "Remove from Favorites";
    private String rename = "Rename";
    private String request_download = "Downloading update...";
    private String resume = "Resume";
    /**
     * resume, resume_plyaback_from_ast_position and resume_to_watch are three distinct keys, and
     * only this one is a question.
     */
    private String resume_plyaback_from_ast_position = "Resume playback from the last position?";
    private String resume_to_watch = "Resume to Watch";
    private String retry = "Retry";
    private String search = "Search";
    private String search_by_title = "Search by title";
    private String see_all = "See All";
    private String select_all = "Select All";
    private String select_categories_you_want_to_hide = "Select the categories you want to hide";
    private String series = "Series";
    private String settings = "Settings";
    private String stop_playback = "Stop Playback";
    /**
     * Keys from here to str_yes share the str_ prefix, which is part of the pack key; a pack entry
     * named confirm instead of str_confirm matches no field and is ignored.
     */
    private String str_confirm = "Confirm";
    private String str_contain_this_name = "A group with this name already exists";
    private String str_continue = "Continue";
    private String str_delete = "Delete";
    private String str_group_name = "Group Name";
    private String str_more_episodes = "More Episodes";
    private String str_my_group = "My Group";
    private String str_no_lock_channels = "No locked channels";
    /**
     * str_yes pairs with no above, which has no prefix; each key must be spelled exactly as its
     * field.
     */
    private String str_yes = "Yes";
    /**
     * The subtitel_ keys and subtitle_settings are spelled differently, and each field name is its
     * pack key exactly as written.
     */
    private String subtitel_background = "Subtitle Background";
    private String subtitel_color = "Subtitle Color";
    private String subtitel_size = "Subtitle Size";
    private String subtitle = "Subtitle";
    private String subtitle_settings = "Subtitle Settings";
    private String update_failed = "Update failed";
    private String user_incorrect = "Username or password is incorrect";
    private String username = "Username";
    private String want_delete_playlist = "Do you want to delete this playlist?";
    private String want_external_player = "Do you want to use an external player?";
    private String watch_trailer = "Watch Trailer";
    /**
     * The four sort labels are plain strings; nothing in this class ties them to a sort order or
     * an index.
     */
    private String sort_default = "Default";
    private String sort_recently_added = "Recently Added";
    private String sort_a_z = "Name A-Z";
    private String sort_z_a = "Name Z-A";

    /**
     * Every getter returns its field unchanged, so after a pack sets a key to null its getter
     * returns null.
     */
    public String getAccount() {
        return account;
    }

    public String getAccount_expired() {
        return account_expired;
    }

    public String getAdd_group() {
        return add_group;
    }

    public String getAdd_playlist() {
        return add_playlist;
    }

    public String getAdd_to_favorite() {
        return add_to_favorite;
    }

    public String getAll() {
        return all;
    }

    public String getApp_status() {
        return app_status;
    }

    public String getAudio_track() {
        return audio_track;
    }

    public String getBack() {
        return back;
    }

    public String getCancel() {
        return cancel;
    }

    public String getCant_add_this_movie() {
        return cant_add_this_movie;
    }

    public String getCatch_up() {
        return catch_up;
    }

    public String getChange_language() {
        return change_language;
    }

    public String getChange_my_group() {
        return change_my_group;
    }

    public String getChange_playlist() {
        return change_playlist;
    }

    public String getChannel_added_to_fav() {
        return channel_added_to_fav;
    }

    public String getChannel_locked() {
        return channel_locked;
    }

    public String getChannel_locked_default() {
        return channel_locked_default;
    }

    public String getChannel_removed_from_fav() {
        return channel_removed_from_fav;
    }

    public String getChannel_unlocked() {
        return channel_unlocked;
    }

    public String getClear_all() {
        return clear_all;
    }

    public String getClear_channel_header() {
        return clear_channel_header;
    }

    public String getClear_movie_header() {
        return clear_movie_header;
    }

    public String getClear_series_header() {
        return clear_series_header;
    }

    public String getConfirm_password() {
        return confirm_password;
    }

    public String getConnect() {
        return connect;
    }

    public String getDelete() {
        return delete;
    }

    public String getDelete_playlist() {
        return delete_playlist;
    }

    public String getDevice_key() {
        return device_key;
    }

    public String getEdit() {
        return edit;
    }

    public String getEnable_subtitles() {
        return enable_subtitles;
    }

    /**
     * getExit gives the short label and getExit_description the question; they come from two keys,
     * and a pack may supply one without the other.
     */
    public String getExit() {
        return exit;
    }

    public String getExit_description() {
        return exit_description;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getFind_movie() {
        return find_movie;
    }

    public String getHome() {
        return home;
    }

    public String getInstall_external_player() {
        return install_external_player;
    }

    public String getLive_tv() {
        return live_tv;
    }

    /**
     * Returns the text for the lock key, "Locked Channels" by default, not a lock state.
     */
    public String getLock() {
        return lock;
    }

    public String getMac_address() {
        return mac_address;
    }

    public String getMovie_is_added_to_fav() {
        return movie_is_added_to_fav;
    }

    public String getMovie_is_removed_from_fav() {
        return movie_is_removed_from_fav;
    }

    public String getMovies() {
        return movies;
    }

    public String getNet_pass() {
        return net_pass;
    }

    public String getNew_software_update_available() {
        return new_software_update_available;
    }

    public String getNo() {
        return no;
    }

    public String getNo_audio() {
        return no_audio;
    }

    public String getNo_channels() {
        return no_channels;
    }

    public String getNo_connection() {
        return no_connection;
    }

    public String getNo_epg_avaliable() {
        return no_epg_avaliable;
    }

    public String getNo_information() {
        return no_information;
    }

    public String getNo_playlist_description() {
        return no_playlist_description;
    }

    public String getNo_subtitle() {
        return no_subtitle;
    }

    public String getOk() {
        return ok;
    }

    public String getOpen_website() {
        return open_website;
    }

    public String getParent_control() {
        return parent_control;
    }

    public String getParent_pass_changed() {
        return parent_pass_changed;
    }

    public String getPassword() {
        return password;
    }

    public String getPay_with_google_pay() {
        return pay_with_google_pay;
    }

    public String getPin_incorrect() {
        return pin_incorrect;
    }

    public String getPlay_back_error() {
        return play_back_error;
    }

    public String getPlay_back_error_description() {
        return play_back_error_description;
    }

    public String getPlayback_description() {
        return playback_description;
    }

    public String getPlaylist_expire_date() {
        return playlist_expire_date;
    }

    public String getPlaylist_protected() {
        return playlist_protected;
    }

    public String getPut_pin_code() {
        return put_pin_code;
    }

    public String getRecently_viewed() {
        return recently_viewed;
    }

    public String getReload_portal() {
        return reload_portal;
    }

    public String getRemove_favorites() {
        return remove_favorites;
    }

    public String getRename() {
        return rename;
    }

    public String getRequest_download() {
        return request_download;
    }

    public String getResume() {
        return resume;
    }

    /**
     * Gson reads the field, not this getter, so renaming a getter leaves packs working while
     * renaming a field does not.
     */
    public String getResume_plyaback_from_ast_position() {
        return resume_plyaback_from_ast_position;
    }

    public String getResume_to_watch() {
        return resume_to_watch;
    }

    public String getRetry() {
        return retry;
    }

    public String getSearch() {
        return search;
    }

    public String getSearch_by_title() {
        return search_by_title;
    }

    public String getSee_all() {
        return see_all;
    }

    public String getSelect_all() {
        return select_all;
    }

    public String getSelect_categories_you_want_to_hide() {
        return select_categories_you_want_to_hide;
    }

    public String getSeries() {
        return series;
    }

    public String getSettings() {
        return settings;
    }

    public String getStop_playback() {
        return stop_playback;
    }

    public String getStr_confirm() {
        return str_confirm;
    }

    public String getStr_contain_this_name() {
        return str_contain_this_name;
    }

    public String getStr_continue() {
        return str_continue;
    }

    /**
     * Returns the str_delete text, not the one from getDelete, even though both read "Delete" by
     * default.
     */
    public String getStr_delete() {
        return str_delete;
    }

    public String getStr_group_name() {
        return str_group_name;
    }

    public String getStr_more_episodes() {
        return str_more_episodes;
    }

    public String getStr_my_group() {
        return str_my_group;
    }

    public String getStr_no_lock_channels() {
        return str_no_lock_channels;
    }

    public String getStr_yes() {
        return str_yes;
    }

    public String getSubtitel_background() {
        return subtitel_background;
    }

    public String getSubtitel_color() {
        return subtitel_color;
    }

    public String getSubtitel_size() {
        return subtitel_size;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_settings() {
        return subtitle_settings;
    }

    public String getUpdate_failed() {
        return update_failed;
    }

    public String getUser_incorrect() {
        return user_incorrect;
    }

    /**
     * Returns the label "Username", not an account value; getPassword above likewise returns a
     * label.
     */
    public String getUsername() {
        return username;
    }

    public String getWant_delete_playlist() {
        return want_delete_playlist;
    }

    public String getWant_external_player() {
        return want_external_player;
    }

    public String getWatch_trailer() {
        return watch_trailer;
    }

    public String getSort_default() {
        return sort_default;
    }

    public String getSort_recently_added() {
        return sort_recently_added;
    }

    public String getSort_a_z() {
        return sort_a_z;
    }

    public String getSort_z_a() {
        return sort_z_a;
    }
}
