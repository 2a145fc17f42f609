/*
 * An immutable pair for the language dialog. Both fields are typed as Object, so the receiver
 * casts them back before it rebuilds the settings.
 */
package holders;

/**
 * What the language dialog's OK needs: the settings screen it rebuilds (a SettingActivity) and
 * the languages offered (a List of LanguageModel, in the dialog's order).
 */
public final class LanguageHolder {
    public final Object activity;
    public final Object languages;

    public LanguageHolder(Object activity, Object languages) {
        this.activity = activity;
        this.languages = languages;
    }
}
