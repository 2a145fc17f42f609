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
 * One adapter for four list modes chosen by i: 0 languages, 1 strings, 2 filter options, any other
 * value colour swatches. items and extra change meaning per mode.
 */
public final class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int i;
    public int selected;
    public Object items;
    public Object extra;

    /**
     * This constructor leaves items and extra null; the caller must fill them for the chosen mode.
     */
    public OptionAdapter(int i) {
        this.i = i;
    }

    /**
     * Always string mode: items is the label list, and extra is the listener told of clicks.
     */
    public OptionAdapter(ArrayList items, int selected, SelectionListener callback) {
        this.i = 1;
        this.items = items;
        this.selected = selected;
        this.extra = callback;
    }

    @Override
    public int getItemCount() {
        switch (this.i) {
            case 0:
                List list = (List) this.items;
                return (list == null) ? 0 : list.size();
            case 1:
                List a = (List) this.items;
                return (a == null) ? 0 : a.size();
            case 2:
                // Mode 2 counts extra directly, so extra must be set before the count is asked
                // for.
                return ((ArrayList) this.extra).size();
            default:
                String[] strings = (String[]) this.extra;
                return (strings == null) ? 0 : strings.length;
        }

    }

    @Override
    public long getItemId(int position) {
        switch (this.i) {
            // Mode 2 uses the position as the item id.
            case 2:
                return position;
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int pos) {
        switch (this.i) {
            case 0:
                LanguageHolder languageHolder = (LanguageHolder) baseHolder;
                CheckedTextView checkedLabel = languageHolder.checkedLabel;
                View itemView = languageHolder.itemView;
                checkedLabel.setText(((LanguageModel) ((List) this.items).get(pos)).getName());
                // The chosen language row is checked and takes focus.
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
                View itemView2 = stringItemHolder.itemView;
                // Each entry in items must be a CharSequence.
                checkedTextView.setText((CharSequence) ((List) this.items).get(pos));
                if (this.selected == pos) {
                    checkedTextView.setChecked(true);
                    itemView2.requestFocus();
                } else {
                    checkedTextView.setChecked(false);
                }
                itemView2.setOnClickListener(new OptionClickListener(this, pos, 2));
                itemView2.setOnFocusChangeListener(new HolderFocusListener(stringItemHolder, 2));
                return;
            case 2:
                SettingHolder holder2 = (SettingHolder) baseHolder;
                ImageView imageView = holder2.icon;
                View itemView3 = holder2.itemView;
                ImageView imageView2 = holder2.updateIcon;
                imageView.setImageResource(((MenuOption) ((ArrayList) this.extra).get(pos)).iconRes);
                holder2.label.setText(((MenuOption) ((ArrayList) this.extra).get(pos)).label);
                // The update icon shows only when selected equals pos and is above 0, so index 0
                // never shows it; with selected at 0 every row hides it.
                if (this.selected <= 0 || !(this.selected == pos)) {
                    imageView2.setVisibility(View.GONE);
                } else {
                    imageView2.setVisibility(View.VISIBLE);
                }
                itemView3.setOnFocusChangeListener(new ItemFocusListener(this, holder2, pos, 6));
                // Clicks report the option through the callback held in items.
                itemView3.setOnClickListener(new OptionClickListener(this, pos, 5));
                return;
            default:
                ChannelHolder channelHolder = (ChannelHolder) baseHolder;
                ImageView imageView3 = channelHolder.posterImage;
                ImageView imageView4 = channelHolder.favoriteIcon;
                // Each extra entry must be a colour string Color.parseColor accepts, such as
                // "#FFFFFF"; others throw IllegalArgumentException.
                imageView3.setColorFilter(Color.parseColor(((String[]) this.extra)[pos]));
                View itemView4 = channelHolder.itemView;
                itemView4.setOnClickListener(new OptionClickListener(this, pos, 6));
                itemView4.setOnFocusChangeListener(new HolderFocusListener(channelHolder, 4));
                // Only the selected colour shows its check mark.
                if (this.selected == pos) {
                    imageView4.setVisibility(View.VISIBLE);
                    return;
                } else {
                    imageView4.setVisibility(View.GONE);
                    return;
                }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each mode inflates its own layout and fills the holder fields that onBindViewHolder
        // reads.
        switch (this.i) {
            case 0:
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hide_category, parent, false);
                LanguageHolder languageHolder = new LanguageHolder(inflate);
                languageHolder.checkedLabel = (CheckedTextView) inflate.findViewById(R.id.txt_name);
                return languageHolder;
            case 1:
                View inflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hide_category, parent, false);
                StringItemHolder stringItemHolder = new StringItemHolder(inflate2);
                stringItemHolder.checkedLabel = (CheckedTextView) inflate2.findViewById(R.id.txt_name);
                return stringItemHolder;
            case 2:
                View inflate3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
                SettingHolder settingHolder = new SettingHolder(inflate3);
                settingHolder.icon = (ImageView) inflate3.findViewById(R.id.image_setting);
                settingHolder.label = (TextView) inflate3.findViewById(R.id.txt_setting);
                settingHolder.updateIcon = (ImageView) inflate3.findViewById(R.id.image_update);
                return settingHolder;
            default:
                View inflate4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subtitle_color, parent, false);
                ChannelHolder channelHolder = new ChannelHolder(inflate4);
                channelHolder.posterImage = (RoundedImageView) inflate4.findViewById(R.id.image_color);
                channelHolder.favoriteIcon = (ImageView) inflate4.findViewById(R.id.image_check);
                return channelHolder;
        }
    }
}
