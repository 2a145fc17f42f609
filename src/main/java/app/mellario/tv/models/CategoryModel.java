/*
 * Category with its id and name mapped from the provider's JSON keys through annotations; the same
 * names are used when PreferencesHelper stores categories as JSON.
 */
package app.mellario.tv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A live, movie or series category: a provider category (player_api.php get_*_categories), a
 * fixed entry of the app ("add_group", "resume_id", "all_id", "fav_id", "lock_id") or a user group.
 */
public class CategoryModel implements Serializable {
    /**
     * SerializedName maps category_id and category_name in both reading and writing.
     */
    @SerializedName("category_id")
    private String id;
    @SerializedName("category_name")
    private String name;

    public CategoryModel() {
    }

    public CategoryModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        // Unlike getId, this may return null.
        return name;
    }
}
