/*
 * Focus handler shared by several row types. On focus gain it gives the row's itemView a focus
 * drawable, and on loss it puts back a resting background. Only the background changes, so kind
 * matters only for which holder class the cast expects. OptionAdapter passes 1 for language rows,
 * 2 for string rows and 4 for colour swatches. A kind that does not match the holder throws
 * ClassCastException at the first focus change, not when the listener is built.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;

/**
 * Swaps a row background on focus. kind chooses which holder type holder is cast to.
 */
public final class HolderFocusListener implements View.OnFocusChangeListener {

    public final int kind;
    public final RecyclerView.ViewHolder holder;

    public HolderFocusListener(RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Kind values: 0 casts to CheckedTextHolder, 1 to LanguageHolder, 2 to StringItemHolder
        // and 3 to LabelHolder. Any other value, for example the 4 used for swatches, falls to the
        // ColorHolder default. The v argument is ignored; the holder's own itemView is restyled.
        switch (kind) {
            case 0:
                CheckedTextHolder checkedTextHolder = (CheckedTextHolder) holder;
                if (hasFocus) {
                    checkedTextHolder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    return;
                } else {
                    // Kinds 0 to 2 share the same focus drawable and the same item_channel_bg
                    // resting colour.
                    checkedTextHolder.itemView.setBackgroundResource(R.color.item_channel_bg);
                    return;
                }
            case 1:
                LanguageHolder languageHolder = (LanguageHolder) holder;
                if (hasFocus) {
                    languageHolder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    return;
                } else {
                    languageHolder.itemView.setBackgroundResource(R.color.item_channel_bg);
                    return;
                }
            case 2:
                StringItemHolder stringItemHolder = (StringItemHolder) holder;
                if (hasFocus) {
                    stringItemHolder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    return;
                } else {
                    stringItemHolder.itemView.setBackgroundResource(R.color.item_channel_bg);
                    return;
                }
            case 3:
                LabelHolder labelHolder = (LabelHolder) holder;
                if (hasFocus) {
                    labelHolder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    return;
                } else {
                    // Label rows rest on a transparent background instead of item_channel_bg.
                    labelHolder.itemView.setBackgroundResource(R.color.trans_parent);
                    return;
                }
            default:
                ColorHolder colorHolder = (ColorHolder) holder;
                if (hasFocus) {
                    // Colour swatches get a rounded yellow border on focus instead of the row
                    // focus drawable, and they rest transparent like labels.
                    colorHolder.itemView.setBackgroundResource(R.drawable.round_yellow_border);
                    return;
                } else {
                    colorHolder.itemView.setBackgroundResource(R.color.trans_parent);
                    return;
                }
        }
    }
}
