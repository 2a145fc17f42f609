package adapters;

import android.view.View;

import app.mellario.tv.R;

import b4.f1_2;

/**
 * Swaps a row background on focus. item chooses which holder type particulars is cast to.
 */
public final class HolderFocusListener implements View.OnFocusChangeListener {

    public final int item;
    public final f1_2 particulars;

    public HolderFocusListener(f1_2 particulars, int item) {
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
                    checkedTextHolder.a.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    return;
                } else {
                    checkedTextHolder.a.setBackgroundResource(R.color.item_channel_bg);
                    return;
                }
            case 1:
                LanguageHolder languageHolder = (LanguageHolder) particulars;
                if (hasFocus) {
                    languageHolder.a.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    return;
                } else {
                    languageHolder.a.setBackgroundResource(R.color.item_channel_bg);
                    return;
                }
            case 2:
                StringItemHolder stringItemHolder = (StringItemHolder) particulars;
                if (hasFocus) {
                    stringItemHolder.a.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    return;
                } else {
                    stringItemHolder.a.setBackgroundResource(R.color.item_channel_bg);
                    return;
                }
            case 3:
                LabelHolder labelHolder = (LabelHolder) particulars;
                if (hasFocus) {
                    labelHolder.a.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    return;
                } else {
                    labelHolder.a.setBackgroundResource(R.color.trans_parent);
                    return;
                }
            // The default branch serves OptionAdapter's colour rows and draws round_yellow_border
            // instead of live_teim_focus_bg.
            default:
                ChannelHolder channelHolder = (ChannelHolder) particulars;
                if (hasFocus) {
                    channelHolder.a.setBackgroundResource(R.drawable.round_yellow_border);
                    return;
                } else {
                    channelHolder.a.setBackgroundResource(R.color.trans_parent);
                    return;
                }
        }
    }
}
