package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;

/**
 * Swaps a row background on focus. item chooses which holder type particulars is cast to.
 */
public final class HolderFocusListener implements View.OnFocusChangeListener {

    public final int item;
    public final RecyclerView.ViewHolder particulars;

    public HolderFocusListener(RecyclerView.ViewHolder particulars, int item) {
        this.item = item;
        this.particulars = particulars;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Branches 0 to 2 fall back to item_channel_bg; branch 3 and the default fall back to
        // trans_parent.
        switch (item) {
            case 0:
                CheckedTextHolder checkedTextHolder = (CheckedTextHolder) particulars;
                if (hasFocus) {
                    checkedTextHolder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    return;
                } else {
                    checkedTextHolder.itemView.setBackgroundResource(R.color.item_channel_bg);
                    return;
                }
            case 1:
                LanguageHolder languageHolder = (LanguageHolder) particulars;
                if (hasFocus) {
                    languageHolder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    return;
                } else {
                    languageHolder.itemView.setBackgroundResource(R.color.item_channel_bg);
                    return;
                }
            case 2:
                StringItemHolder stringItemHolder = (StringItemHolder) particulars;
                if (hasFocus) {
                    stringItemHolder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    return;
                } else {
                    stringItemHolder.itemView.setBackgroundResource(R.color.item_channel_bg);
                    return;
                }
            case 3:
                LabelHolder labelHolder = (LabelHolder) particulars;
                if (hasFocus) {
                    labelHolder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    return;
                } else {
                    labelHolder.itemView.setBackgroundResource(R.color.trans_parent);
                    return;
                }
            // The default branch serves OptionAdapter's colour rows and draws round_yellow_border
            // instead of live_teim_focus_bg.
            default:
                ChannelHolder channelHolder = (ChannelHolder) particulars;
                if (hasFocus) {
                    channelHolder.itemView.setBackgroundResource(R.drawable.round_yellow_border);
                    return;
                } else {
                    channelHolder.itemView.setBackgroundResource(R.color.trans_parent);
                    return;
                }
        }
    }
}
