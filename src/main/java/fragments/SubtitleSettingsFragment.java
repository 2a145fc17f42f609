/*
 * Edits subtitle preferences: an on/off switch, a font size stepped between device-dependent
 * limits, and text and background colours chosen in a SubtitleColorFragment opened on top. Each
 * change is written to preferences as soon as it happens, so there is no separate save step. The
 * size buttons persist through setSubtitleSize, and the switch through the helper's underlying
 * SharedPreferences. The caller must set context before show, because onCreateView builds the
 * helper and strings from it.
 */
package fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.mellario.tv.R;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.WordModels;

public class SubtitleSettingsFragment extends DialogFragment implements View.OnClickListener
{
    public ConstraintLayout bgColorRow;
    public ConstraintLayout enableRow;
    public ConstraintLayout textColorRow;
    public SwitchCompat enableSwitch;
    public TextView bgColorLabel;
    public TextView enableLabel;
    public TextView headerText;
    public ImageButton minusButton;
    public ImageButton plusButton;
    public ImageView bgColorPreview;
    public ImageView textColorPreview;

    public TextView sizeLabel;
    public TextView sizeValueText;
    public TextView textColorLabel;

    public Context context;
    public PreferencesHelper prefs;
    /**
     * Current size in points, loaded from preferences. It is not clamped, so it can start outside
     * the device range; the buttons still accept only steps that land inside it, so on a phone 100
     * can step down to 98 but not up.
     */
    public int fontSize;
    public WordModels words;
    public boolean subtitlesEnabled;
    public int minSize;
    public int maxSize;
    public int step;

    /**
     * These limits hold only until onCreateView replaces them with the per-device values.
     */
    public SubtitleSettingsFragment() {
        this.subtitlesEnabled = false;
        this.step = 5;
        this.minSize = 12;
        this.maxSize = 60;
        this.words = new WordModels();
    }

    /**
     * Works as a toggle on a shared tag. If a colour picker is already registered, it is removed
     * (recorded on the back stack) and nothing new opens; otherwise a new picker for text or
     * background colour is shown. Both kinds share the tag, so an open text picker has to go
     * before a background one can open.
     */
    public final void showColorPicker(final boolean textColor) {
        final FragmentManager manager = getParentFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        final Fragment existing = manager.findFragmentByTag("fragment_subtitle_color");
        if (existing != null) {
            transaction.remove(existing).addToBackStack(null).commit();
            return;
        }
        final Context context = getContext();
        final SubtitleColorFragment subtitleColorFragment = new SubtitleColorFragment();
        // The picker reads context in onCreateView, so it is set before show.
        subtitleColorFragment.context = context;
        subtitleColorFragment.isTextColor = textColor;
        subtitleColorFragment.settingsHolder = new M3UParser(1, this);
        subtitleColorFragment.show(manager, "fragment_subtitle_color");
    }

    @Override
    public final void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.btn_minus) {
            // Lowering only happens while a step down stays at or above minSize; on TV 17 becomes
            // 12, the smallest size.
            if (this.fontSize - this.step >= this.minSize) {
                this.fontSize -= this.step;
                this.sizeValueText.setText(this.fontSize + "pt");
                this.prefs.setSubtitleSize(this.fontSize);
            }
        }
        else if (id == R.id.btn_plus) {
            // Raising only happens while a step up stays at or below maxSize; on a phone 46 becomes
            // 48, the largest size.
            if (this.fontSize + this.step <= this.maxSize) {
                this.fontSize += this.step;
                this.sizeValueText.setText(this.fontSize + "pt");
                this.prefs.setSubtitleSize(this.fontSize);
            }
        }
        else if (id == R.id.ly_bg_color) {
            this.showColorPicker(false);
        }
        else if (id == R.id.ly_enable) {
            // The field is flipped first, then mirrored on the switch and written as
            // "subtitle_enable". apply saves asynchronously and reports no failure.
            this.enableSwitch.setChecked(this.subtitlesEnabled = !this.subtitlesEnabled);
            final SharedPreferences.Editor editor = this.prefs.preferences.edit();
            editor.putBoolean("subtitle_enable", this.subtitlesEnabled);
            editor.apply();
        }
        else if (id == R.id.ly_text_color) {
            this.showColorPicker(true);
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The dialog theme must be set before the dialog is built, so it is applied here.
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_subtitle, container, false);
        this.prefs = new PreferencesHelper(this.context);
        this.words = AppHelper.getWordModels(this.context);
        // TV: step 5, range 12 to 100; other devices: step 2, range 6 to 48.
        if (AppHelper.isTv(this.context)) {
            this.step = 5;
            this.minSize = 12;
            this.maxSize = 100;
        }
        else {
            this.step = 2;
            this.minSize = 6;
            this.maxSize = 48;
        }
        // The size is read after the limits are chosen but is not brought within them.
        this.fontSize = this.prefs.getSubtitleSize();
        this.subtitlesEnabled = this.prefs.isSubtitleEnabled();
        this.headerText = view.findViewById(R.id.txt_header);
        this.enableLabel = view.findViewById(R.id.str_enable);
        this.sizeLabel = view.findViewById(R.id.str_subtitle_size);
        this.textColorLabel = view.findViewById(R.id.str_text_color);
        this.bgColorLabel = view.findViewById(R.id.str_bg_color);
        this.sizeValueText = view.findViewById(R.id.txt_subtitle_size);
        this.enableRow = view.findViewById(R.id.ly_enable);
        this.textColorRow = view.findViewById(R.id.ly_text_color);
        this.bgColorRow = view.findViewById(R.id.ly_bg_color);
        this.minusButton = view.findViewById(R.id.btn_minus);
        this.plusButton = view.findViewById(R.id.btn_plus);
        this.textColorPreview = view.findViewById(R.id.image_subtitle_color);
        this.bgColorPreview = view.findViewById(R.id.image_background_color);
        this.enableSwitch = view.findViewById(R.id.switch_subtitle);
        // The rows, not their inner widgets, take the clicks for enable and both colours; onClick
        // tells every source apart by view id.
        this.enableRow.setOnClickListener(this);
        this.textColorRow.setOnClickListener(this);
        this.bgColorRow.setOnClickListener(this);
        this.minusButton.setOnClickListener(this);
        this.plusButton.setOnClickListener(this);
        this.sizeLabel.setText(this.words.getSubtitel_size());
        this.headerText.setText(this.words.getSubtitle_settings());
        this.enableLabel.setText(this.words.getEnable_subtitles());
        this.textColorLabel.setText(this.words.getSubtitel_color());
        this.bgColorLabel.setText(this.words.getSubtitel_background());
        this.sizeValueText.setText(fontSize + "pt");
        this.enableSwitch.setChecked(this.subtitlesEnabled);
        // The swatches show the saved values. Color.parseColor throws IllegalArgumentException for
        // strings it cannot read.
        this.textColorPreview.setBackgroundColor(Color.parseColor(this.prefs.getSubtitleColor()));
        this.bgColorPreview.setBackgroundColor(Color.parseColor(this.prefs.getSubtitleBackgroundColor()));
        return view;
    }
}
