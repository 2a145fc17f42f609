/*
 * Shows one series from the local store and lets the user open its seasons or change its favourite
 * state. onCreate finds the record (by series_id for Xtream, by name otherwise) and finishes at
 * once when it is missing. It then fills the views through showSeries and, for Xtream only, starts
 * a one-off Volley queue whose SeriesInfoLoader answer supplies backdropUrl. onClick hands
 * seriesName, seriesId and backdropUrl to SeasonActivity. dispatchKeyEvent keeps the back button
 * out of the focus order until Up is pressed on a button, and onDestroy cancels any request still
 * pending.
 */
package app.mellario.tv.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.mellario.tv.R;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.SeriesModel;
import app.mellario.tv.models.WordModels;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.bumptech.glide.Glide;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import data.ContentRepository;
import io.realm.Realm;
import theme.ActivityTheme;

/**
 * A series' page: its info from the playlist, the backdrop from get_series_info (SeriesInfoLoader),
 * Episodes (opens SeasonActivity) and the favourite toggle. Started by ItemClickListener with
 * series_id, name and category_name.
 */
public class SeriesInfoActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backdropImage;
    public ImageView posterImage;
    public ImageButton backButton;
    public TextView backText;
    public TextView nameText;
    public TextView yearText;
    public TextView ratingText;
    public TextView genreText;
    public TextView categoryText;
    public TextView plotText;
    public SimpleRatingBar ratingBar;
    public Button episodesButton;
    public Button favoriteButton;

    public PreferencesHelper preferences;
    /**
     * onCreate replaces this with the app's word set; the empty default serves only until then.
     */
    public WordModels words = new WordModels();
    public SeriesModel series;
    public String seriesId = "";
    public String seriesName = "";
    public String categoryName = "";
    /** The first backdrop of get_series_info, passed on to the season screen; "" when none. */
    public String backdropUrl = "";
    public boolean isFavorite = false;
    public RequestQueue requestQueue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_info);
        ActivityTheme.apply(this);
        preferences = new PreferencesHelper(this);
        words = AppHelper.getWordModels(this);

        backdropImage = findViewById(R.id.tvvod_series_backdrop);
        posterImage = findViewById(R.id.tvvod_series_poster);
        backButton = findViewById(R.id.tvvod_series_back);
        backText = findViewById(R.id.tvvod_series_back_text);
        nameText = findViewById(R.id.tvvod_series_name);
        yearText = findViewById(R.id.tvvod_series_year);
        ratingText = findViewById(R.id.tvvod_series_rating);
        ratingBar = findViewById(R.id.tvvod_series_rating_bar);
        genreText = findViewById(R.id.tvvod_series_genre);
        categoryText = findViewById(R.id.tvvod_series_category);
        plotText = findViewById(R.id.tvvod_series_plot);
        episodesButton = findViewById(R.id.tvvod_series_episodes);
        favoriteButton = findViewById(R.id.tvvod_series_favorite);
        backButton.setOnClickListener(this);
        episodesButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        backText.setText(words.getBack());
        episodesButton.setText(words.getStr_more_episodes());

        Intent intent = getIntent();
        // getStringExtra gives null for a missing extra, so each of these can be null until the
        // record overwrites seriesName and seriesId below.
        seriesId = intent.getStringExtra("series_id");
        seriesName = intent.getStringExtra("name");
        categoryName = intent.getStringExtra("category_name");
        Realm realm = ContentRepository.getInstance().realm;
        // As on the season screen: Xtream series by id, M3U series (or no id) by name.
        if (!preferences.isPlaylistMode() && seriesId != null && !seriesId.isEmpty()) {
            series = realm.where(SeriesModel.class).equalTo("series_id", seriesId).findFirst();
        } else {
            series = realm.where(SeriesModel.class).equalTo("name", seriesName).findFirst();
        }
        // An unknown series fills nothing and sends no request; the return keeps the rest of
        // onCreate from reading a null record.
        if (series == null) {
            Toast.makeText(this, words.getNo_information(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The record's own name and id replace the extras, so the season screen and the favourite
        // toggle use what the store holds, even when the series was found by name.
        seriesName = series.getName();
        seriesId = series.getSeries_id();
        showSeries();

        // Xtream playlists have a backdrop in get_series_info; SeriesInfoLoader reads it.
        if (!preferences.isPlaylistMode() && seriesId != null && !seriesId.isEmpty()) {
            String server = preferences.getServerUrl();
            // A server stored without a trailing slash gets one, so player_api.php always joins as
            // its own path segment.
            String base = server.endsWith("/") ? server : server + "/";
            // Uri.encode escapes the credentials and the id, so a & or a space in them cannot
            // split the query.
            String url = base + "player_api.php?username=" + Uri.encode(preferences.getUsername()) + "&password=" + Uri.encode(preferences.getPassword()) + "&action=get_series_info&series_id=" + Uri.encode(seriesId);
            // No disk cache: the answer is read once per visit.
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            // A queue built with its constructor does not run until it is started; without this
            // call the request would never be sent.
            requestQueue.start();
            requestQueue.add(new StringRequest(url, new SeriesInfoLoader(this, 0), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request is only logged: the page keeps the playlist data and
                    // backdropUrl stays "".
                    Log.e("SeriesInfoActivity", "getSeriesInfo", error);
                }
            }));
        }
        // Focus starts on Episodes with the back button unreachable; dispatchKeyEvent makes it
        // focusable again on Up.
        backButton.setFocusable(false);
        episodesButton.requestFocus();
    }

    /** The playlist's data: name, poster, year, rating (out of 10, shown on five stars), genre, plot. */
    public final void showSeries() {
        nameText.setText(seriesName);
        // An empty or missing category extra falls back to the record's category_name.
        categoryText.setText(categoryName == null || categoryName.isEmpty() ? series.getCategory_name() : categoryName);
        String date = series.getReleaseDate() == null ? "" : series.getReleaseDate();
        // Only the year is kept: a release date "2019-05-04" shows 2019, while a shorter value
        // such as "19" is shown whole.
        yearText.setText(date.length() >= 4 ? date.substring(0, 4) : date);
        try {
            // A rating of "8.4" gives 4.2 on both the text and the bar; a null or non-numeric
            // rating throws, and the catch leaves the text empty and the bar at zero.
            float stars = Float.parseFloat(series.getRating()) / 2.0F;
            ratingText.setText(String.valueOf(stars));
            ratingBar.setRating(stars);
        } catch (Exception e) {
            ratingText.setText("");
            ratingBar.setRating(0);
        }
        genreText.setText(series.getGenre() == null ? "" : series.getGenre());
        String plot = series.getPlot();
        plotText.setText(plot == null || plot.isEmpty() ? words.getNo_information() : plot);
        String icon = series.getStream_icon();
        if (icon != null && !icon.isEmpty()) {
            // With no icon, the poster keeps whatever the layout shows.
            Glide.with(getApplicationContext()).load(icon).into(posterImage);
        }
        // The button label follows the stored flag; onClick flips this copy and then asks the
        // repository to store the new state.
        isFavorite = series.is_favorite();
        showFavorite();
    }

    public final void showFavorite() {
        favoriteButton.setText(isFavorite ? words.getRemove_favorites() : words.getAdd_to_favorite());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvvod_series_back) {
            finish();
        } else if (id == R.id.tvvod_series_episodes) {
            Intent intent = new Intent(this, SeasonActivity.class);
            intent.putExtra("series_name", seriesName);
            intent.putExtra("series_id", seriesId);
            // backdropUrl is "" when the info answer failed, was not sent (M3U) or has not arrived
            // yet.
            intent.putExtra("image_url", backdropUrl);
            startActivity(intent);
        } else if (id == R.id.tvvod_series_favorite) {
            // The label flips at once; SeriesInfoLoader stores the favourites once the write is done.
            isFavorite = !isFavorite;
            showFavorite();
            // The repository receives the series name, not its id, together with the new state.
            ContentRepository.getInstance().setSeriesFavorite(seriesName, isFavorite, new SeriesInfoLoader(this, 1));
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // The back button is reachable only from the buttons, as on the other info screens.
                    if (episodesButton.hasFocus() || favoriteButton.hasFocus()) {
                        // The back button is focusable only while it is reached this way; Down
                        // below makes it unfocusable again.
                        backButton.setFocusable(true);
                        backButton.requestFocus();
                        // Returning true consumes the key, so the framework does not move the
                        // focus a second time.
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (backButton.hasFocus()) {
                        backButton.setFocusable(false);
                        episodesButton.requestFocus();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // requestQueue stays null for M3U playlists and when onCreate finished early, hence the
        // check.
        if (requestQueue != null) {
            // Every pending request is cancelled; Volley delivers no response to a cancelled
            // request, so no answer reaches this destroyed screen.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(com.android.volley.Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
    }
}
