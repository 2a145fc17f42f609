/*
 * Runs four single-purpose lists through one class. onCreateViewHolder inflates a layout for the
 * mode and fills the holder's view fields. onBindViewHolder reads them and attaches an
 * OptionClickListener, whose branch number has to match the mode. That listener updates selected,
 * rebinds the affected rows and calls a callback stored in items or extra. Every method casts
 * items and extra without checks, so they have to be filled to suit mode before the list is shown.
 * With the one-argument constructor, callers assign selected, items and extra directly.
 */
package adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.models.LanguageModel;

import com.makeramen.roundedimageview.RoundedImageView;

import login.MenuOption;

import java.util.ArrayList;
import java.util.List;

import callbacks.SelectionListener;

/**
 * One adapter for four list modes chosen by mode: 0 languages, 1 strings, 2 filter options, any
 * other value colour swatches. items and extra change meaning per mode.
 */
public final class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int mode;
    /**
     * Index of the chosen row. Click branches 1, 2 and 6 overwrite it and rebind the old and new
     * rows. Mode 2 only reads it, and there a value of 0 or below marks no row.
     */
    public int selected;
    /**
     * Mode 0 expects a List of LanguageModel and mode 1 a List of CharSequence. In mode 2 it holds
     * the ListActionCallback used by click branch 5, and in the swatch mode the
     * DialogOptionListener used by branch 6.
     */
    public Object items;
    /**
     * Mode 0 expects the DialogOptionListener used by click branch 1 and mode 1 the
     * SelectionListener used by branch 2. Mode 2 expects an ArrayList of MenuOption, and the
     * swatch mode a String[] of colours for Color.parseColor.
     */
    public Object extra;

    public OptionAdapter(int mode) {
        this.mode = mode;
    }

    /**
     * Builds a mode-1 adapter in one step: the labels go into items and the callback into extra,
     * where click branch 2 looks for it.
     */
    public OptionAdapter(ArrayList items, int selected, SelectionListener callback) {
        this.mode = 1;
        this.items = items;
        this.selected = selected;
        this.extra = callback;
    }

    @Override
    public int getItemCount() {
        switch (this.mode) {
            case 0:
                List list = (List) this.items;
                return (list == null) ? 0 : list.size();
            case 1:
                List labels = (List) this.items;
                return (labels == null) ? 0 : labels.size();
            case 2:
                // Unlike the other modes there is no null check here, so extra must already hold
                // the option list when RecyclerView first asks for the count.
                return ((ArrayList) this.extra).size();
            default:
                String[] strings = (String[]) this.extra;
                return (strings == null) ? 0 : strings.length;
        }

    }

    @Override
    public long getItemId(int position) {
        switch (this.mode) {
            case 2:
                // Only mode 2 reports its position as an id; other modes keep the base adapter's
                // default.
                return position;
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int pos) {
        switch (this.mode) {
            case 0:
                LanguageHolder languageHolder = (LanguageHolder) baseHolder;
                CheckedTextView checkedLabel = languageHolder.checkedLabel;
                View itemView = languageHolder.itemView;
                checkedLabel.setText(((LanguageModel) ((List) this.items).get(pos)).getName());
                // The checked state follows selected. The selected row also requests focus while
                // it is bound, so focus lands on the current choice each time that row is rebound.
                checkedLabel.setChecked(this.selected == pos);
                itemView.setOnClickListener(new OptionClickListener(this, pos, 1));
                itemView.setOnFocusChangeListener(new HolderFocusListener(languageHolder, 1));
                if (this.selected == pos) {
                    itemView.requestFocus();
                    return;
                }
                return;
            case 1:
                StringItemHolder stringItemHolder = (StringItemHolder) baseHolder;
                CheckedTextView checkedTextView = stringItemHolder.checkedLabel;
                View stringRow = stringItemHolder.itemView;
                // Entries must be CharSequence, so a non-text element throws ClassCastException
                // here.
                checkedTextView.setText((CharSequence) ((List) this.items).get(pos));
                if (this.selected == pos) {
                    checkedTextView.setChecked(true);
                    stringRow.requestFocus();
                } else {
                    checkedTextView.setChecked(false);
                }
                stringRow.setOnClickListener(new OptionClickListener(this, pos, 2));
                stringRow.setOnFocusChangeListener(new HolderFocusListener(stringItemHolder, 2));
                return;
            case 2:
                SettingHolder settingHolder = (SettingHolder) baseHolder;
                ImageView icon = settingHolder.icon;
                View settingRow = settingHolder.itemView;
                ImageView updateIcon = settingHolder.updateIcon;
                icon.setImageResource(((MenuOption) ((ArrayList) this.extra).get(pos)).iconRes);
                settingHolder.label.setText(((MenuOption) ((ArrayList) this.extra).get(pos)).label);
                // The update icon appears only when selected is positive and equals pos. With
                // selected 3, row 3 shows it and all others hide it; with selected 0, no row shows
                // it, not even row 0.
                if (this.selected <= 0 || !(this.selected == pos)) {
                    updateIcon.setVisibility(View.GONE);
                } else {
                    updateIcon.setVisibility(View.VISIBLE);
                }
                settingRow.setOnFocusChangeListener(new ItemFocusListener(this, settingHolder, pos, 6));
                // Click branch 5 forwards the MenuOption to the callback in items and leaves
                // selected unchanged.
                settingRow.setOnClickListener(new OptionClickListener(this, pos, 5));
                return;
            default:
                ColorHolder colorHolder = (ColorHolder) baseHolder;
                ImageView colorImage = colorHolder.colorImage;
                ImageView checkIcon = colorHolder.checkIcon;
                // Color.parseColor throws IllegalArgumentException for a string it cannot read,
                // which fails the bind of that swatch.
                colorImage.setColorFilter(Color.parseColor(((String[]) this.extra)[pos]));
                View colorRow = colorHolder.itemView;
                colorRow.setOnClickListener(new OptionClickListener(this, pos, 6));
                colorRow.setOnFocusChangeListener(new HolderFocusListener(colorHolder, 4));
                // Only the swatch at the selected index shows the check mark; after a click,
                // branch 6 rebinds the old and new swatches so the mark moves.
                if (this.selected == pos) {
                    checkIcon.setVisibility(View.VISIBLE);
                    return;
                } else {
                    checkIcon.setVisibility(View.GONE);
                    return;
                }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each mode inflates its own layout and fills the holder fields that onBindViewHolder
        // reads.
        switch (this.mode) {
            case 0:
                // Modes 0 and 1 inflate the same layout and view id but wrap them in different
                // holder classes. Their HolderFocusListener kinds, 1 and 2, must follow that
                // choice.
                View languageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hide_category, parent, false);
                LanguageHolder languageHolder = new LanguageHolder(languageView);
                languageHolder.checkedLabel = (CheckedTextView) languageView.findViewById(R.id.txt_name);
                return languageHolder;
            case 1:
                View stringView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hide_category, parent, false);
                StringItemHolder stringItemHolder = new StringItemHolder(stringView);
                stringItemHolder.checkedLabel = (CheckedTextView) stringView.findViewById(R.id.txt_name);
                return stringItemHolder;
            case 2:
                View settingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
                SettingHolder settingHolder = new SettingHolder(settingView);
                settingHolder.icon = (ImageView) settingView.findViewById(R.id.image_setting);
                settingHolder.label = (TextView) settingView.findViewById(R.id.txt_setting);
                settingHolder.updateIcon = (ImageView) settingView.findViewById(R.id.image_update);
                return settingHolder;
            default:
                View colorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subtitle_color, parent, false);
                ColorHolder colorHolder = new ColorHolder(colorView);
                colorHolder.colorImage = (RoundedImageView) colorView.findViewById(R.id.image_color);
                colorHolder.checkIcon = (ImageView) colorView.findViewById(R.id.image_check);
                return colorHolder;
        }
    }
}
