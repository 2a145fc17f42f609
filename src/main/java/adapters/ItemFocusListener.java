/*
 * Applies focus styling to a list row, chosen by a kind code fixed at construction together with
 * the adapter, the holder and the position. Kinds 0 to 4 pass the holder, position and focus state
 * to an update method on the cast adapter. Kind 5 and the default kind restyle a media tile
 * directly and, on gaining focus, report the position to the adapter's repository. Kind 6 swaps a
 * menu row's background and, on gaining focus, reports the focused option to a callback.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.activities.ListActionCallback;

import data.ContentRepository;

import login.MenuOption;

import java.util.ArrayList;

public final class ItemFocusListener implements View.OnFocusChangeListener {
    /**
     * Holder of the row being styled, cast by kind to the holder type that the matching adapter
     * method or styling code expects.
     */
    public final RecyclerView.ViewHolder holder;
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> target;
    public final int position;
    /**
     * Picks the branch in onFocusChange: 0 to 6 have their own case, and any other value takes the
     * VodHolder styling in the default branch.
     */
    public final int kind;

    public ItemFocusListener(RecyclerView.Adapter<RecyclerView.ViewHolder> target, RecyclerView.ViewHolder holder, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0:
                ((MultiTypeAdapter) target).updateCategoryState((CategoryHolder) holder, position, hasFocus);
                break;

            case 1:
                ((AddChannelAdapter) target).updateFocusState((ChannelItemHolder) holder, position, hasFocus);
                break;

            case 2:
                ((MultiTypeAdapter) target).updateCatchupState((TitleSubtitleHolder) holder, position, hasFocus);
                break;

            case 3:
                ((ChannelAddAdapter) target).updateItemState((GroupChannelHolder) holder, position, hasFocus);
                break;

            case 4:
                ((MultiTypeAdapter) target).updateSeasonState((TextHolder) holder, position, hasFocus);
                break;

            case 5:
                VodRealmAdapter adapter = (VodRealmAdapter) target;
                AppCompatActivity context = adapter.context;
                SeriesVodHolder seriesHolder = (SeriesVodHolder) holder;
                TextView nameText = seriesHolder.nameText;
                View itemView = seriesHolder.itemView;

                // Losing focus shrinks the tile to 95 percent with white text; gaining focus
                // restores full size with black text, so the focused tile stands out about 5
                // percent larger than its neighbours.
                if (!hasFocus) {
                    nameText.setTextColor(context.getResources().getColor(R.color.white));
                    itemView.setBackgroundResource(R.drawable.item_group_bg);
                    itemView.setScaleX(0.95f);
                    itemView.setScaleY(0.95f);
                    nameText.setSelected(false);
                } else {
                    nameText.setTextColor(context.getResources().getColor(R.color.black));
                    itemView.setBackgroundResource(R.drawable.item_vod_selected_bg);
                    nameText.setSelected(true);
                    itemView.setScaleX(1.0f);
                    itemView.setScaleY(1.0f);
                    ContentRepository repository = (ContentRepository) adapter.repository;
                    // Only gaining focus reaches the repository, so focus moving away causes no
                    // repository call.
                    repository.onItemFocused(position);
                }
                break;

            case 6:
                itemView = ((SettingHolder) holder).itemView;

                if (!hasFocus) {
                    itemView.setBackgroundResource(R.drawable.home_item_bg);
                } else {
                    OptionAdapter optionAdapter = (OptionAdapter) target;
                    // In this adapter the items field holds the ListActionCallback and extra holds
                    // the option list, which position indexes into.
                    ListActionCallback callback = (ListActionCallback) optionAdapter.items;
                    ArrayList<MenuOption> options = (ArrayList<MenuOption>) optionAdapter.extra;
                    // Focus alone reports the option with the flag false, while click handlers in
                    // ItemClickListener pass true.
                    callback.onItemSelected(options.get(position), position, false);
                    itemView.setBackgroundResource(R.drawable.home_item_bg_focused);
                }
                break;

            // Every kind outside 0–6 gets the same styling as case 5, but expects a VodHolder
            // rather than a SeriesVodHolder.
            default:
                adapter = (VodRealmAdapter) target;
                context = adapter.context;
                // The cast needs a VodHolder here; a SeriesVodHolder belongs to kind 5.
                VodHolder movieHolder = (VodHolder) holder;
                nameText = movieHolder.nameText;
                itemView = movieHolder.itemView;

                if (!hasFocus) {
                    itemView.setBackgroundResource(R.drawable.item_group_bg);
                    nameText.setTextColor(context.getResources().getColor(R.color.white));
                    itemView.setScaleX(0.95f);
                    itemView.setScaleY(0.95f);
                    nameText.setSelected(false);
                } else {
                    itemView.setBackgroundResource(R.drawable.item_vod_selected_bg);
                    nameText.setSelected(true);
                    nameText.setTextColor(context.getResources().getColor(R.color.black));
                    itemView.setScaleX(1.0f);
                    itemView.setScaleY(1.0f);
                    ContentRepository repository = (ContentRepository) adapter.repository;
                    repository.onItemFocused(position);
                }
        }
    }

}
