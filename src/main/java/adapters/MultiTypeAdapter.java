/*
 * Drives several different lists from one RecyclerView adapter, branching on the viewType fixed at
 * construction when counting items, creating holders and binding rows. Binding fills a row from
 * its list item, attaches click, focus and sometimes long-click listeners that receive this
 * adapter, and styles the row from the shared selectedPosition, which marks one row in yellow, at
 * full scale or with a live label. The update state methods apply focus styling and report the
 * focused item to the typed listener, and binding calls them with the row's current focus.
 * moveSelection, setSelectedPosition and setChannels change selectedPosition and then ask
 * RecyclerView to rebind the affected rows, which is how the highlight moves.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.activities.AddGroupActivity;
import app.mellario.tv.activities.CatchUpActivity;
import app.mellario.tv.activities.ListActionCallback;
import app.mellario.tv.activities.MovieCreditActivity;
import app.mellario.tv.activities.MovieCreditCallback;
import app.mellario.tv.activities.SeasonActivity;
import app.mellario.tv.activities.SelectionCallback;
import app.mellario.tv.models.CatchUpEpg;
import app.mellario.tv.models.CatchupModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.MovieCreditModel;
import app.mellario.tv.models.Season;

import callbacks.ChannelActionCallback;
import login.AdultFilterConfig;
import theme.ActivityTheme;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import utils.ImageLoader;

/**
 * One adapter for several lists. viewType is fixed at construction and decides the layout, the
 * holder, and what host, data and listener hold. 0: host AddGroupActivity, data List of String,
 * listener CategoryActionCallback. 1: host CatchUpActivity, data ArrayList of CatchupModel,
 * listener SelectionCallback. 2: host ArrayList of MovieCreditModel, data MovieCreditActivity,
 * listener MovieCreditCallback. 3: host CatchUpActivity, data List of CatchUpEpg. 4: host
 * Context, data List of EPGChannel, listener ChannelActionCallback. 5: host SeasonActivity, data
 * List of Season, listener ListActionCallback. Any other value: host ControlView, data String
 * array.
 */
public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Not the RecyclerView item view type: onCreateViewHolder ignores its own type argument and
     * every branch reads this field, so one adapter builds one kind of row.
     */
    public final int viewType;
    /**
     * Plain Object fields, cast on each use to the type the viewType calls for; a mismatch fails
     * with ClassCastException at bind time.
     */
    public Object host;
    public Object listener;
    public Object data;
    /**
     * Index of the highlighted row, or -1 for none as moveSelection treats it; the single-argument
     * constructor leaves it at 0.
     */
    public int selectedPosition;

    public MultiTypeAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                // Type 0 and the default have no null check, so their data must be set before
                // RecyclerView asks for a count.
                return ((List) this.data).size();
            case 1:
                // Types 1 to 5 treat a null list as empty, so a RecyclerView can hold the adapter
                // before its list is set.
                return this.data == null ? 0 : ((ArrayList) this.data).size();
            case 2:
                // Type 2 counts host, because for credits the list sits in host and the activity
                // in data.
                return this.host == null ? 0 : ((ArrayList) this.host).size();
            case 3:
                return this.data == null ? 0 : ((List) this.data).size();
            case 4:
                return this.data == null ? 0 : ((List) this.data).size();
            case 5:
                return this.data == null ? 0 : ((List) this.data).size();
            default:
                return ((String[]) this.data).length;
        }
    }

    @Override
    public long getItemId(int position) {
        switch (this.viewType) {
            case 0:
                // Only type 0 gives positions as ids; the others use the Adapter default,
                // RecyclerView.NO_ID.
                return position;
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        // Types outside 0 to 5 bind nothing, so rows for them keep whatever their layout shows.
        switch (this.viewType) {
            case 0:
                CategoryHolder categoryHolder = (CategoryHolder) baseViewHolder;
                // The host serves only as a Context here, for colour lookups.
                Context categoryContext = (AddGroupActivity) this.host;
                String groupName = (String) ((List) this.data).get(position);
                TextView groupText = categoryHolder.title;
                groupText.setText(groupName);
                View groupRow = categoryHolder.itemView;
                groupRow.setOnFocusChangeListener(new ItemFocusListener(this, categoryHolder, position, 0));
                // Focus styling uses the row's current focus, so rebinding a focused row reports
                // it to the listener again.
                updateCategoryState(categoryHolder, position, groupRow.isFocused());
                groupRow.setOnClickListener(new ItemClickListener(this, position, groupName, 0));
                // Long press goes to ItemLongClickListener kind 0, which reports the group name to
                // the ChannelActionCallback with flags FALSE, TRUE.
                groupRow.setOnLongClickListener(new ItemLongClickListener(this, groupName, position, 0));
                // Row 0 is never shown in yellow: with selectedPosition 0 every row is white, and
                // with selectedPosition 3 only row 3 is yellow.
                if (this.selectedPosition != position || position == 0) {
                    groupText.setTextColor(categoryContext.getColor(R.color.white));
                    break;
                } else {
                    groupText.setTextColor(categoryContext.getColor(R.color.yellow));
                    break;
                }
            case 1:
                TitleSubtitleHolder titleSubtitleHolder = (TitleSubtitleHolder) baseViewHolder;
                // Casts to ArrayList, so type 1 data must be an ArrayList, not just any List.
                CatchupModel catchupModel = (CatchupModel) ((ArrayList) this.data).get(position);
                titleSubtitleHolder.subtitle.setText(catchupModel.getDayofweek());
                titleSubtitleHolder.title.setText(catchupModel.getName());
                View dayRow = titleSubtitleHolder.itemView;
                dayRow.setOnFocusChangeListener(new ItemFocusListener(this, titleSubtitleHolder, position, 2));
                dayRow.setOnClickListener(new ItemClickListener(this, position, catchupModel, 2));
                updateCatchupState(titleSubtitleHolder, position, dayRow.isFocused());
                break;
            case 2:
                MovieHolder movieHolder = (MovieHolder) baseViewHolder;
                MovieCreditModel movieModel = (MovieCreditModel) ((ArrayList) this.host).get(position);
                TextView creditTitle = movieHolder.titleText;
                creditTitle.setText(movieModel.getTitle());
                // Credit rows never show progress, so the bar is hidden on every bind.
                movieHolder.progressBar.setVisibility(View.GONE);
                Context creditActivity = (MovieCreditActivity) this.data;
                RoundedImageView creditImage = movieHolder.posterImage;
                // The URL is tmdbImageUrl and poster_path joined directly, so any separator must
                // come from one of the two values.
                ImageLoader.load(creditActivity, creditImage, AdultFilterConfig.tmdbImageUrl + movieModel.getPoster_path(), movieHolder.logoImage);
                View creditRow = movieHolder.itemView;
                creditRow.setOnClickListener(new ItemClickListener(this, position, movieModel, 5));
                // Focus on a credit row goes to CastFocusListener along with the model, while the
                // click uses ItemClickListener kind 5.
                creditRow.setOnFocusChangeListener(new CastFocusListener(this, movieHolder, movieModel, position));
                // The selected credit is drawn at full size and the rest at 0.95 scale, so the
                // selected tile stands out by 5 percent.
                if (this.selectedPosition != position) {
                    creditRow.setBackgroundResource(R.drawable.item_group_bg);
                    creditTitle.setTextColor(creditActivity.getColor(R.color.white));
                    creditRow.setScaleX(0.95f);
                    creditRow.setScaleY(0.95f);
                    break;
                } else {
                    creditRow.setBackgroundResource(R.drawable.item_vod_selected_bg);
                    creditTitle.setTextColor(creditActivity.getColor(R.color.black));
                    creditTitle.setSelected(true);
                    creditRow.setScaleX(1.0f);
                    creditRow.setScaleY(1.0f);
                    ((MovieCreditCallback) this.listener).activity.bindMovie(movieModel);
                    break;
                }
            case 3:
                ProgramHolder programHolder = (ProgramHolder) baseViewHolder;
                CatchUpEpg catchUpEpg = (CatchUpEpg) ((List) this.data).get(position);
                TextView programText = programHolder.programText;
                View liveLabel = programHolder.liveLabel;
                ImageView archiveIcon = programHolder.archiveIcon;
                View programRow = programHolder.itemView;
                programText.setText(ActivityTheme.formatTitle(catchUpEpg.getTitle()));
                // Timestamps are taken as seconds and turned into milliseconds; for example 90
                // becomes 90000. The long literal makes the product a long, so it cannot overflow
                // int.
                programHolder.timeText.setText(ActivityTheme.formatTime(catchUpEpg.getStart_timestamp() * 1000L, (CatchUpActivity) this.host));
                // Only a value of exactly 1 shows the archive icon; 0 or any other number hides
                // it.
                if (catchUpEpg.getHas_archive() == 1) {
                    archiveIcon.setVisibility(View.VISIBLE);
                } else {
                    archiveIcon.setVisibility(View.GONE);
                }
                // The live label marks the row at selectedPosition, not a row chosen by time.
                if (this.selectedPosition == position) {
                    liveLabel.setVisibility(View.VISIBLE);
                } else {
                    liveLabel.setVisibility(View.GONE);
                }
                programRow.setOnFocusChangeListener(new ModelFocusListener(this, programHolder, catchUpEpg, position, 2));
                programRow.setOnClickListener(new ItemClickListener(this, catchUpEpg, position, 8));
                // Resets the background on every bind, and alpha 00 makes it fully transparent.
                programRow.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                break;
            case 4:
                LiveChannelHolder liveChannelHolder = (LiveChannelHolder) baseViewHolder;
                Context channelContext = (Context) this.host;
                EPGChannel epgChannel = (EPGChannel) ((List) this.data).get(position);
                TextView channelName = liveChannelHolder.nameText;
                ImageView catchIcon = liveChannelHolder.catchUpIcon;
                ImageView lockIcon = liveChannelHolder.lockIcon;
                ImageView favIcon = liveChannelHolder.favoriteIcon;
                View channelRow = liveChannelHolder.itemView;
                channelName.setText(epgChannel.getName());
                // The channel number comes from getNum, not from the row position.
                liveChannelHolder.numberText.setText(String.valueOf(epgChannel.getNum()));
                if (epgChannel.is_favorite()) {
                    favIcon.setVisibility(View.VISIBLE);
                } else {
                    favIcon.setVisibility(View.GONE);
                }
                if (epgChannel.is_locked()) {
                    lockIcon.setVisibility(View.VISIBLE);
                } else {
                    lockIcon.setVisibility(View.GONE);
                }
                // tv_archive is a string compared with "1" ignoring case, and it must not be null.
                if (epgChannel.getTv_archive().equalsIgnoreCase("1")) {
                    catchIcon.setVisibility(View.VISIBLE);
                } else {
                    catchIcon.setVisibility(View.GONE);
                }
                ImageLoader.load(channelContext, liveChannelHolder.channelImage, epgChannel.getStream_icon(), liveChannelHolder.logoImage);
                channelRow.setOnClickListener(new ItemClickListener(this, position, epgChannel, 10));
                channelRow.setOnFocusChangeListener(new ModelFocusListener(this, liveChannelHolder, position, epgChannel));
                // Long press goes to ItemLongClickListener kind 1, which sends the whole
                // EPGChannel to the ChannelActionCallback.
                channelRow.setOnLongClickListener(new ItemLongClickListener(this, epgChannel, position, 1));
                // Unlike type 0, row 0 can be yellow here when it is the selected one.
                if (this.selectedPosition != position) {
                    channelName.setTextColor(channelContext.getColor(R.color.white));
                    break;
                } else {
                    channelName.setTextColor(channelContext.getColor(R.color.yellow));
                    break;
                }
            case 5:
                TextHolder textHolder = (TextHolder) baseViewHolder;
                Season season = (Season) ((List) this.data).get(position);
                textHolder.label.setText(season.getName());
                View seasonRow = textHolder.itemView;
                seasonRow.setOnFocusChangeListener(new ItemFocusListener(this, textHolder, position, 4));
                updateSeasonState(textHolder, position, seasonRow.isFocused());
                seasonRow.setOnClickListener(new OptionClickListener(this, position, 4));
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (this.viewType) {
            case 0:
                // Each branch inflates without attaching to the parent, as RecyclerView adds the
                // view itself.
                View categoryView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_category, viewGroup, false);
                CategoryHolder categoryHolder = new CategoryHolder(categoryView);
                categoryHolder.title = (TextView) categoryView.findViewById(R.id.txt_name);
                return categoryHolder;
            case 1:
                View dateView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_date, viewGroup, false);
                TitleSubtitleHolder titleSubtitleHolder = new TitleSubtitleHolder(dateView);
                titleSubtitleHolder.subtitle = (TextView) dateView.findViewById(R.id.txt_week);
                titleSubtitleHolder.title = (TextView) dateView.findViewById(R.id.txt_date);
                return titleSubtitleHolder;
            case 2:
                View creditView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vod_credit, viewGroup, false);
                MovieHolder movieHolder = new MovieHolder(creditView);
                movieHolder.posterImage = (RoundedImageView) creditView.findViewById(R.id.image_vod);
                movieHolder.logoImage = (RoundedImageView) creditView.findViewById(R.id.image_logo);
                movieHolder.titleText = (TextView) creditView.findViewById(R.id.txt_name);
                movieHolder.progressBar = (ProgressBar) creditView.findViewById(R.id.seekBar);
                return movieHolder;
            case 3:
                View programView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_program, viewGroup, false);
                ProgramHolder programHolder = new ProgramHolder(programView);
                programHolder.timeText = (TextView) programView.findViewById(R.id.txt_time);
                // txt_live is kept in a View field; bind only toggles its visibility.
                programHolder.liveLabel = (TextView) programView.findViewById(R.id.txt_live);
                programHolder.programText = (TextView) programView.findViewById(R.id.txt_program);
                programHolder.descriptionText = (TextView) programView.findViewById(R.id.txt_program_description);
                programHolder.archiveIcon = (ImageView) programView.findViewById(R.id.catch_image);
                return programHolder;
            case 4:
                View channelView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_channel, viewGroup, false);
                LiveChannelHolder liveChannelHolder = new LiveChannelHolder(channelView);
                liveChannelHolder.nameText = (TextView) channelView.findViewById(R.id.txt_name);
                liveChannelHolder.numberText = (TextView) channelView.findViewById(R.id.txt_num);
                liveChannelHolder.channelImage = (ImageView) channelView.findViewById(R.id.image_channel);
                liveChannelHolder.logoImage = (ImageView) channelView.findViewById(R.id.image_logo);
                liveChannelHolder.favoriteIcon = (ImageView) channelView.findViewById(R.id.image_fav);
                liveChannelHolder.catchUpIcon = (ImageView) channelView.findViewById(R.id.image_catch);
                liveChannelHolder.lockIcon = (ImageView) channelView.findViewById(R.id.image_lock);
                return liveChannelHolder;
            case 5:
                View seasonView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_season, viewGroup, false);
                TextHolder textHolder = new TextHolder(seasonView);
                textHolder.label = (TextView) seasonView.findViewById(R.id.txt_name);
                return textHolder;
        }
        // Any viewType other than 0 to 5 ends here, so such an adapter cannot create rows.
        throw new IllegalStateException("No rows for view type " + viewType);
    }

    /**
     * Focus styling for type 0. Losing focus only resets the background; gaining focus first
     * reports the group name with flags FALSE, FALSE, then applies the focus drawable.
     */
    public void updateCategoryState(CategoryHolder categoryHolder, int position, boolean focused) {
        View itemView = categoryHolder.itemView;
        if (!focused) {
            itemView.setBackgroundResource(R.color.item_channel_bg);
            return;
        }
        // The row's title is read only when focused, so an unfocused position need not be a valid
        // index.
        String itemTitle = (String) ((List) this.data).get(position);
        ((ChannelActionCallback) this.listener).onChannelAction(itemTitle, Integer.valueOf(position), Boolean.FALSE, Boolean.FALSE);
        itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
    }

    /**
     * Focus styling for type 1; the text colour follows selectedPosition whether or not the row
     * has focus.
     */
    public void updateCatchupState(TitleSubtitleHolder titleSubtitleHolder, int position, boolean focused) {
        TextView textView = titleSubtitleHolder.title;
        View itemView = titleSubtitleHolder.itemView;
        Context context = (CatchUpActivity) this.host;
        // The model is read before the focus check, so position must be a valid index even when
        // the row is not focused.
        CatchupModel model = (CatchupModel) ((ArrayList) this.data).get(position);
        if (focused) {
            ((SelectionCallback) this.listener).onItemSelected(model, Integer.valueOf(position), Boolean.FALSE);
            itemView.setBackgroundResource(R.color.item_channel_bg);
        } else {
            itemView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        }
        // Example: with selectedPosition 2, row 2 stays yellow even after focus moves away, and a
        // focused row 1 stays white.
        if (position == this.selectedPosition) {
            textView.setTextColor(context.getColor(R.color.yellow));
        } else {
            textView.setTextColor(context.getColor(R.color.white));
        }
    }

    /**
     * Same pattern as updateCatchupState, for seasons, but the Season is fetched only when the row
     * has focus and the unfocused background is a colour resource.
     */
    public void updateSeasonState(TextHolder textHolder, int position, boolean focused) {
        TextView textView = textHolder.label;
        View itemView = textHolder.itemView;
        Context context = (SeasonActivity) this.host;
        if (focused) {
            ((ListActionCallback) this.listener).onItemSelected((Season) ((List) this.data).get(position), Integer.valueOf(position), Boolean.FALSE);
            itemView.setBackgroundResource(R.color.item_channel_bg);
        } else {
            itemView.setBackgroundResource(R.color.trans_parent);
        }
        if (position == this.selectedPosition) {
            textView.setTextColor(context.getColor(R.color.yellow));
        } else {
            textView.setTextColor(context.getColor(R.color.white));
        }
    }

    /**
     * Rebinds just the old and new rows instead of the whole list; for example, moving from 2 to 5
     * refreshes rows 2 and 5. An old value of -1 is skipped, and equal old and new positions
     * refresh that row twice.
     */
    public void moveSelection(int newPosition) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = newPosition;
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition);
        }
        notifyItemChanged(newPosition);
    }

    /**
     * Rebinds every row, since the old highlighted position is not tracked here.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Replaces the channel list by reference, not a copy, and rebinds all rows with the new
     * selection.
     */
    public void setChannels(int position, List channels) {
        this.data = channels;
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Shortcut for the channel list: it fixes viewType 4, and an AppCompatActivity as host
     * satisfies the Context cast in binding.
     */
    public MultiTypeAdapter(AppCompatActivity activity, List channels, int selectedPosition, ChannelActionCallback listener) {
        this.viewType = 4;
        this.host = activity;
        this.data = channels;
        // The given position is highlighted from the first bind, with no moveSelection call
        // needed.
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

}
