/*
 * Handles focus changes for two kinds of rows, picked by which constructor ran. Cast rows belong
 * to MediaAdapter and movie credit rows to MultiTypeAdapter. In both kinds, a focused row goes to
 * full scale with a highlight background, and a row that loses focus shrinks to 95% scale. On
 * focus, a cast row reports its model and current adapter position to the MediaAdapter's
 * SelectionCallback. A credit row instead recolours its title and passes its model to the
 * activity's bindMovie through the adapter's listener.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.activities.MovieCreditActivity;
import app.mellario.tv.activities.MovieCreditCallback;
import app.mellario.tv.activities.SelectionCallback;
import app.mellario.tv.models.CastModel;
import app.mellario.tv.models.MovieCreditModel;

import java.io.Serializable;

public final class CastFocusListener implements View.OnFocusChangeListener {

    /**
     * 0 for cast rows and 1 for credit rows. The switch sends any value other than 0 to the credit
     * branch.
     */
    public final int mode;
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> owner;
    public final RecyclerView.ViewHolder holder;
    /**
     * Serializable lets one field hold either a CastModel or a MovieCreditModel. Each branch casts
     * it back according to mode.
     */
    public final Serializable item;

    public CastFocusListener(MediaAdapter mediaAdapter, CastViewHolder castViewHolder, CastModel castModel) {
        this.mode = 0;
        this.owner = mediaAdapter;
        this.holder = castViewHolder;
        this.item = castModel;
    }

    public CastFocusListener(MultiTypeAdapter multiTypeAdapter, MovieHolder movieHolder, MovieCreditModel movieCreditModel, int position) {
        this.mode = 1;
        this.owner = multiTypeAdapter;
        this.holder = movieHolder;
        this.item = movieCreditModel;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                CastViewHolder castViewHolder = (CastViewHolder) this.holder;
                View castItemView = castViewHolder.itemView;
                int adapterPosition = castViewHolder.getAdapterPosition();
                // Skips holders whose getAdapterPosition() gives NO_POSITION. On focus,
                // MediaAdapter.callbackOrNames must hold a SelectionCallback. FALSE marks a focus
                // event, while CastClickListener passes TRUE for clicks.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    if (!hasFocus) {
                        // A 0.95 scale for unfocused rows against 1.0 for the focused one makes
                        // the focused row stand out by 5%.
                        castItemView.setScaleX(0.95f);
                        castItemView.setScaleY(0.95f);
                        castItemView.setBackgroundResource(R.color.trans_parent);
                        return;
                    } else {
                        ((SelectionCallback) ((MediaAdapter) this.owner).callbackOrNames).onItemSelected((CastModel) this.item, adapterPosition, Boolean.FALSE);
                        castItemView.setScaleX(1.0f);
                        castItemView.setScaleY(1.0f);
                        castItemView.setBackgroundResource(R.drawable.portal_bg_up);
                        return;
                    }
                }
                return;
            default:
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) this.owner;
                // This cast runs before hasFocus is checked, so data must be a MovieCreditActivity
                // for losing focus as well as gaining it.
                MovieCreditActivity movieCreditActivity = (MovieCreditActivity) multiTypeAdapter.data;
                MovieHolder movieHolder = (MovieHolder) this.holder;
                TextView textView = movieHolder.titleText;
                View creditItemView = movieHolder.itemView;
                if (!hasFocus) {
                    creditItemView.setBackgroundResource(R.drawable.item_group_bg);
                    // multiTypeAdapter.data must be a MovieCreditActivity, which supplies the
                    // colours, and listener must be a MovieCreditCallback.
                    textView.setTextColor(movieCreditActivity.getResources().getColor(R.color.white));
                    creditItemView.setScaleX(0.95f);
                    creditItemView.setScaleY(0.95f);
                    // The title's selected state follows focus, set to false here and true in the
                    // focused branch.
                    textView.setSelected(false);
                    return;
                } else {
                    // Focused credit rows get the selected background, black text and full scale,
                    // mirroring the unfocused look above.
                    creditItemView.setBackgroundResource(R.drawable.item_vod_selected_bg);
                    textView.setSelected(true);
                    textView.setTextColor(movieCreditActivity.getResources().getColor(R.color.black));
                    creditItemView.setScaleX(1.0f);
                    creditItemView.setScaleY(1.0f);
                    MovieCreditCallback movieCreditActivityHolder = (MovieCreditCallback) multiTypeAdapter.listener;
                    MovieCreditModel movieCreditModel = (MovieCreditModel) this.item;
                    // Runs on every focus gain, so moving focus across the credit rows hands each
                    // credit in turn to bindMovie.
                    movieCreditActivityHolder.activity.bindMovie(movieCreditModel);
                    return;
                }
        }
    }
}
