/*
 * Shows one movie's detail screen and starts its playback. onCreate finds the movie in
 * ContentRepository (by name or by stream id) and fills the views from the playlist data. It then
 * sends two TMDB requests; when they answer, showMovieInfo and showCast can refill the screen,
 * since both are static and take the activity as a parameter. showView and dispatchKeyEvent move
 * the D-pad focus between the back button, the description, Play and the cast row, and viewMode
 * records the area that holds it. playMovie records a recent-watch entry and hands the stream to
 * the built-in player activity or an installed external one, or otherwise offers to install that
 * player.
 */
package app.mellario.tv.activities;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.mellario.tv.R;
import app.mellario.tv.activities.mobile.MovieMobilePlayer;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.MovieInfoResponse;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.LiveHorizontalGridView;

import com.bumptech.glide.Glide;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import data.ContentRepository;
import adapters.MediaAdapter;
import app.network.ApiClient;
import app.support.ExternalPlayerInfo;
import login.AdultFilterConfig;
import theme.ActivityTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * A movie's page: its info (from the playlist, then from TMDB when the movie has a TMDB id), its
 * cast (a cast member opens MovieCreditActivity) and Play, which starts the player the settings
 * name (the built-in one, VLC or MX Player). Started by ItemClickListener with name, stream_id and
 * category_name.
 */
public class MovieInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /** The focus areas, as ordinals of the view-mode enum that ViewModeMap maps to switch cases. */
    public static final int VIEW_PLAY = 0;
    public static final int VIEW_INFO = 1;
    public static final int VIEW_CAST = 2;

    public ImageView backdropImage;
    public ImageView posterImage;
    public ImageButton backButton;
    public TextView backText;
    public TextView nameText;
    public TextView yearText;
    public TextView ratingText;
    public TextView durationText;
    public TextView genreText;
    public TextView categoryText;
    public TextView descriptionText;
    public ScrollView descriptionScroll;
    public SimpleRatingBar ratingBar;
    public Button playButton;
    /**
     * Starts hidden with an empty list, and showCast swaps in the cast and shows the row only when
     * the list is not empty.
     */
    public LiveHorizontalGridView castList;
    public MediaAdapter castAdapter;

    public PreferencesHelper preferences;
    public WordModels words = new WordModels();
    /**
     * Checked for null in onCreate, which finishes the activity when no movie is found, so later
     * methods use it without a check.
     */
    public MovieModel movie;
    /**
     * Stays null until TMDB details are stored here; playMovie then sends an empty description to
     * the built-in player.
     */
    public MovieInfoResponse movieInfo;
    public String movieName = "";
    public String streamId = "";
    public String categoryName = "";
    /**
     * Trimmed, and empty or "0" means no TMDB lookup; it is also passed to saveProgress and to the
     * built-in player, so progress is keyed the same way on both screens.
     */
    public String tmdbId = "";
    /**
     * Changed only by showView, and only when a focus move succeeds.
     */
    public int viewMode = VIEW_PLAY;

    /** Fills the screen from movieInfo, the TMDB answer; empty TMDB fields keep the playlist's. */
    public static void showMovieInfo(MovieInfoActivity activity) {
        MovieInfoResponse info = activity.movieInfo;
        // Title and overview replace the playlist values only when non-empty, while year, rating,
        // duration and genres are always overwritten.
        if (!info.getTitle().isEmpty()) {
            activity.nameText.setText(info.getTitle());
        }
        if (!info.getOverview().isEmpty()) {
            activity.descriptionText.setText(info.getOverview());
        }
        String date = info.getRelease_date();
        // "2019-04-24" shows as 2019.
        activity.yearText.setText(date.length() >= 4 ? date.substring(0, 4) : date);
        // TMDB rates out of 10, the bar has five stars: 7.4 gives 3.7.
        float stars = info.getVote_average() / 2.0F;
        activity.ratingText.setText(String.valueOf(stars));
        activity.ratingBar.setRating(stars);
        int runtime = info.getRuntime();
        // Runtime is in minutes: 135 gives "2h 15m", and zero or less clears the field.
        activity.durationText.setText(runtime > 0 ? (runtime / 60) + "h " + (runtime % 60) + "m" : "");
        // Genre names are joined with ", ", and a null list leaves the field empty.
        StringBuilder genres = new StringBuilder();
        if (info.getGenres() != null) {
            for (MovieInfoResponse.Genre genre : info.getGenres()) {
                if (genres.length() > 0) {
                    genres.append(", ");
                }
                genres.append(genre.getName());
            }
        }
        activity.genreText.setText(genres.toString());
        if (!info.getBackdrop_path().isEmpty()) {
            // TMDB image paths are relative, so tmdbImageUrl is put in front; the application
            // context ties the load to the app rather than to this activity.
            Glide.with(activity.getApplicationContext()).load(AdultFilterConfig.tmdbImageUrl + info.getBackdrop_path()).into(activity.backdropImage);
        }
        if (!info.getPoster_path().isEmpty()) {
            Glide.with(activity.getApplicationContext()).load(AdultFilterConfig.tmdbImageUrl + info.getPoster_path()).into(activity.posterImage);
        }
    }

    /** Shows the cast row; an empty list hides it. */
    public static void showCast(MovieInfoActivity activity, List cast) {
        // The adapter keeps this list itself and notifyDataSetChanged redraws the whole row; a
        // null or empty cast hides the row.
        activity.castAdapter.itemsOrListener = cast;
        activity.castAdapter.notifyDataSetChanged();
        activity.castList.setVisibility(cast == null || cast.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_info);
        ActivityTheme.apply(this);
        preferences = new PreferencesHelper(this);
        // Replaces the default WordModels so every label below uses the localized strings.
        words = AppHelper.getWordModels(this);

        backdropImage = findViewById(R.id.tvvod_info_backdrop);
        posterImage = findViewById(R.id.tvvod_info_poster);
        backButton = findViewById(R.id.tvvod_info_back);
        backText = findViewById(R.id.tvvod_info_back_text);
        nameText = findViewById(R.id.tvvod_info_name);
        yearText = findViewById(R.id.tvvod_info_year);
        ratingText = findViewById(R.id.tvvod_info_rating);
        ratingBar = findViewById(R.id.tvvod_info_rating_bar);
        durationText = findViewById(R.id.tvvod_info_duration);
        genreText = findViewById(R.id.tvvod_info_genre);
        categoryText = findViewById(R.id.tvvod_info_category);
        descriptionText = findViewById(R.id.tvvod_info_description);
        descriptionScroll = findViewById(R.id.tvvod_info_description_scroll);
        playButton = findViewById(R.id.tvvod_info_play);
        castList = findViewById(R.id.tvvod_info_cast);
        backText.setText(words.getBack());
        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        Intent intent = getIntent();
        // Any of these extras may be null; a null stream id sends the lookup below to findByName.
        movieName = intent.getStringExtra("name");
        streamId = intent.getStringExtra("stream_id");
        categoryName = intent.getStringExtra("category_name");
        // M3U movies, or a call without a stream id, are found by name.
        if (preferences.isPlaylistMode() || streamId == null || streamId.isEmpty()) {
            movie = ContentRepository.getInstance().findByName(movieName);
        } else {
            movie = ContentRepository.getInstance().findByStreamId(streamId);
        }
        // finish() alone does not stop onCreate, so the return keeps the code below from using a
        // null movie.
        if (movie == null) {
            Toast.makeText(this, words.getNo_information(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The cast row: MediaAdapter mode 0 takes the list in itemsOrListener, this screen in
        // contextOrChecked and the click and focus callback in callbackOrNames.
        castAdapter = new MediaAdapter(0);
        castAdapter.itemsOrListener = new ArrayList();
        castAdapter.contextOrChecked = this;
        castAdapter.callbackOrNames = new SelectionCallback(3, this);
        castList.setAdapter(castAdapter);
        // On TV the custom grid view handles the row's focus; phones get a plain horizontal
        // LinearLayoutManager instead.
        if (AppHelper.isTv(this)) {
            castList.setLoop(false);
            castList.setPreserveFocusAfterLayout(true);
        } else {
            castList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            castList.setHasFixedSize(true);
        }
        // Kept hidden until showCast receives at least one person, so showView cannot send the
        // focus into an empty row.
        castList.setVisibility(View.GONE);

        // The playlist's own data shows first; TMDB fills in more when it answers.
        nameText.setText(movie.getName());
        categoryText.setText(categoryName == null ? "" : categoryName);
        // Left empty on purpose, because showError fills the overview only when it is empty.
        descriptionText.setText("");
        showPlaylistRating();
        String icon = movie.getStream_icon();
        if (icon != null && !icon.isEmpty()) {
            Glide.with(getApplicationContext()).load(icon).into(posterImage);
        }
        // A null id becomes empty; "0" is treated below as no id.
        tmdbId = movie.getTmdb_id() == null ? "" : movie.getTmdb_id().trim();
        if (!tmdbId.isEmpty() && !tmdbId.equals("0")) {
            // Two independent requests, details with MovieInfoCallback 1 and credits with 0.
            // enqueue returns at once, so the playlist data stays on screen until the answers
            // arrive, in either order.
            ApiClient.createService(AdultFilterConfig.tmdbMovieUrl).getMovieInfo(tmdbId + "?api_key=YOUR_TMDB_API_KEY&language=en-US")
                    .enqueue(new MovieInfoCallback(this, 1));
            ApiClient.createService(AdultFilterConfig.tmdbMovieUrl).getCastModels(tmdbId + "/credits?api_key=YOUR_TMDB_API_KEY")
                    .enqueue(new MovieInfoCallback(this, 0));
        } else {
            // Runs only when there is no usable TMDB id.
            showError();
        }
        // The back button is not focusable, so the D-pad cannot land on it until Up is pressed at
        // the top of the description.
        backButton.setFocusable(false);
        showView(VIEW_PLAY);
    }

    /** The playlist's rating (out of 10) on the five-star bar; a missing or odd value shows none. */
    public final void showPlaylistRating() {
        // Float.parseFloat throws on null or on text that is not a number, and both cases end in
        // the catch; "8.6" gives 4.3 stars.
        try {
            float stars = Float.parseFloat(movie.getRating()) / 2.0F;
            ratingText.setText(String.valueOf(stars));
            ratingBar.setRating(stars);
        } catch (Exception e) {
            ratingText.setText("");
            ratingBar.setRating(0);
        }
    }

    /** No TMDB info: the playlist's data stays, and the overview says there is nothing more. */
    public final void showError() {
        // A text that is already set, for example a TMDB overview, is left as it is.
        if (descriptionText.getText().length() == 0) {
            descriptionText.setText(words.getNo_information());
        }
    }

    /** Moves the focus to one area (VIEW_PLAY, VIEW_INFO or VIEW_CAST). */
    public final boolean showView(int mode) {
        // The switch uses ViewModeMap.ordinalMap[mode], not mode itself: case 1 focuses the
        // description, case 2 the cast row and case 3 Play. Any other value returns false and
        // leaves viewMode unchanged.
        switch (ViewModeMap.ordinalMap[mode]) {
            case 1:
                viewMode = mode;
                descriptionScroll.requestFocus();
                return true;
            case 2:
                // The cast row takes focus only when it shows someone.
                if (castList.getVisibility() != View.VISIBLE) {
                    // Returning false leaves the focus and viewMode where they were.
                    return false;
                }
                viewMode = mode;
                castList.requestFocus();
                return true;
            case 3:
                viewMode = mode;
                playButton.requestFocus();
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-ups and all other keys go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up climbs from the cast row to Play, from Play to the description, and from
                    // the top of the description to the back button.
                    if (castList.hasFocus()) {
                        return showView(VIEW_PLAY);
                    } else if (playButton.hasFocus()) {
                        return showView(VIEW_INFO);
                    } else if (descriptionScroll.hasFocus() && descriptionScroll.getScrollY() == 0) {
                        // The back button is reachable only from the top, as on the credit screen.
                        backButton.setFocusable(true);
                        backButton.requestFocus();
                        return true;
                    }
                    // Unhandled cases fall through to super, so the system focus search and the
                    // description's own scrolling still work.
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (backButton.hasFocus()) {
                        // The back button becomes unfocusable again as the focus leaves it, so
                        // normal focus search cannot return to it.
                        backButton.setFocusable(false);
                        return showView(VIEW_INFO);
                    } else if (descriptionScroll.hasFocus() && !descriptionScroll.canScrollVertically(1)) {
                        return showView(VIEW_PLAY);
                    } else if (playButton.hasFocus()) {
                        // Returns true even when showView refuses a hidden cast row, so Down from
                        // Play is used up and the focus stays on Play.
                        showView(VIEW_CAST);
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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvvod_info_back) {
            finish();
        } else if (id == R.id.tvvod_info_play) {
            playMovie();
        }
    }

    /**
     * Marks the movie as watched recently (its resume point stays) and starts the chosen player:
     * 0 the built-in one (TV or phone), 1 VLC, 2 MX Player. A missing external player is offered
     * for install instead.
     */
    public final void playMovie() {
        // Recorded before any player starts, with the movie's stored time and percentage, so the
        // entry keeps its current resume point.
        ContentRepository.getInstance().saveProgress(movie.getName(), tmdbId, true, movie.getTime(), movie.getPro(), new MovieInfoCallback(this, 2));
        // Playlist mode plays the entry's own URL; otherwise the URL is built from the server,
        // login, stream id and extension.
        String streamUrl = preferences.isPlaylistMode() ? movie.getUrl() : AppHelper.buildMovieUrl(preferences.getServerUrl(), preferences.getUsername(), preferences.getPassword(), movie.getStream_id(), movie.getExtension());
        int playerType = preferences.getPlayerType();
        if (playerType == 0) {
            // AppHelper.isTv chooses the TV or phone player activity; the extras below are the
            // ones the player reads back.
            Intent intent = new Intent(this, AppHelper.isTv(this) ? MoviePlayerActivity.class : MovieMobilePlayer.class);
            intent.putExtra("name", movie.getName());
            intent.putExtra("stream_id", movie.getStream_id());
            intent.putExtra("description", movieInfo == null ? "" : movieInfo.getOverview());
            intent.putExtra("category_name", categoryName);
            intent.putExtra("tmdb_id", tmdbId);
            startActivity(intent);
        } else if (playerType == 1) {
            // A null lookup result opens the install dialog instead of starting playback.
            if (ActivityTheme.getVlcPlayer(this) == null) {
                showExternalPlayerDialog(1);
                return;
            }
            Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
            vlcIntent.setPackage("org.videolan.vlc");
            // The normalizing setter is used so the scheme and MIME type are in the canonical form
            // the Intent API expects; the explicit component opens that player's video activity
            // directly.
            vlcIntent.setDataAndTypeAndNormalize(Uri.parse(streamUrl), "video/*");
            vlcIntent.putExtra("title", movie.getName());
            // VLC starts where the movie was left.
            vlcIntent.putExtra("position", movie.getTime());
            vlcIntent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
            startActivity(vlcIntent);
        } else if (playerType == 2) {
            ExternalPlayerInfo mxInfo = ActivityTheme.getExternalPlayer(this);
            if (mxInfo == null) {
                showExternalPlayerDialog(2);
                return;
            }
            // If the stored package and class no longer resolve, startActivity throws
            // ActivityNotFoundException, and the install dialog is shown as when no player was
            // found.
            try {
                Intent mxIntent = new Intent(Intent.ACTION_VIEW);
                mxIntent.setPackage((String) mxInfo.packageName);
                mxIntent.setClassName((String) mxInfo.packageName, (String) mxInfo.className);
                // Always sent with the HLS MIME type, whatever the movie's extension is.
                mxIntent.setDataAndType(Uri.parse(streamUrl), "application/x-mpegURL");
                startActivity(mxIntent);
            } catch (ActivityNotFoundException e) {
                Log.e("MovieInfoActivity", "externalMXplayer", e);
                showExternalPlayerDialog(2);
            }
        }
    }

    /** Offers the Play Store page of the missing player (1 VLC, 2 MX Player). */
    public final void showExternalPlayerDialog(int player) {
        // Not cancelable, so the dialog closes only through OK, which is handed the player number,
        // or Cancel.
        new AlertDialog.Builder(this)
                .setTitle(words.getInstall_external_player())
                .setMessage(words.getWant_external_player())
                .setCancelable(false)
                .setPositiveButton(words.getOk(), new PlayerInstallClickListener(this, player, 1))
                .setNegativeButton(words.getCancel(), new DialogCancelListener(1))
                .create()
                .show();
    }
}
