/*
 * Shows one film from a person's movie credits as a detail panel (backdrop, poster, title,
 * overview, year, star rating) above a horizontal row of the credits. onCreate wires the views and
 * the row adapter, then, for a positive person_id extra, requests that person's movie credits and
 * hands the response to a MovieCreditCallback in mode 0. bindMovie fills the panel and stores the
 * model that the Play and Trailer buttons act on. Key handling moves focus between the back button
 * and the two action buttons, switching the back button's focusability on and off.
 */
package app.mellario.tv.activities;

import adapters.MultiTypeAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.mellario.tv.R;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.MovieCreditModel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.LiveHorizontalGridView;

import com.bumptech.glide.Glide;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import login.AdultFilterConfig;
import app.network.ApiClient;
import theme.ActivityTheme;

import java.util.ArrayList;

public class MovieCreditActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Read from the person_id extra, defaulting to 0; zero or a negative id skips the credits
     * request entirely.
     */
    public int personId;

    public ImageView movieBg;
    public ImageView imageLogo;

    public ImageButton btnBack;
    public Button btnPlay;
    public Button btnTrailer;

    public LiveHorizontalGridView recyclerVod;
    public TextView txtDescription;
    public TextView txtName;
    public TextView txtRating;
    public TextView txtYear;

    public MultiTypeAdapter adapter;
    public SimpleRatingBar rating_bar;

    /**
     * Stays null until bindMovie runs, and Play and Trailer clicks do nothing while it is null.
     */
    public MovieCreditModel movieCreditModel;

    public final ArrayList<Object> actors = new ArrayList<>();

    public WordModels wordModels = new WordModels();

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only key-down events are intercepted; key-up events and all other keys go to super, so
        // normal D-pad navigation still works.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (event.getKeyCode())
            {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // move focus from the action buttons up to the back button
                    if (btnPlay.hasFocus() || btnTrailer.hasFocus())
                    {
                        // The back button is made focusable first because requestFocus does not
                        // move focus to a view that is not focusable.
                        btnBack.setFocusable(true);
                        btnBack.requestFocus();
                        // Returning true consumes the event so the default focus search does not
                        // move focus a second time.
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // move focus from the back button down to the play button
                    if (btnBack.hasFocus())
                    {
                        // Focusability is cleared again on the way down, so ordinary D-pad focus
                        // search skips the back button until up is pressed from an action button.
                        btnBack.setFocusable(false);
                        btnPlay.requestFocus();
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_back)
        {
            finish();
        }
        else if (id == R.id.btn_play)
        {
            if (movieCreditModel != null)
            {
                Intent intent=new Intent(MovieCreditActivity.this, SearchActivity.class);
                intent.putExtra("search_key", movieCreditModel.getTitle());
                startActivity(intent);
            }
        }
        else if (id == R.id.btn_trailer)
        {
            if (movieCreditModel != null)
            {
                // The request path is the film id followed by the videos endpoint, relative to
                // tmdbMovieUrl; for id 550 it starts "550/videos". The response goes to a
                // MovieCreditCallback in mode 1.
                ApiClient.createService(AdultFilterConfig.tmdbMovieUrl).getTmdbVideoModels(movieCreditModel.getId()+"/videos?api_key=YOUR_TMDB_API_KEY")
                        .enqueue(new MovieCreditCallback(MovieCreditActivity.this, 1));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_movie_creadit);

        ActivityTheme.apply(this);

        wordModels = AppHelper.getWordModels(this);

        movieBg = findViewById(R.id.movie_bg);
        imageLogo = findViewById(R.id.image_logo);

        btnBack = findViewById(R.id.btn_back);
        recyclerVod = findViewById(R.id.recycler_vod);

        txtName = findViewById(R.id.txt_name);
        txtYear = findViewById(R.id.txt_year);
        txtRating = findViewById(R.id.txt_rating);
        txtDescription = findViewById(R.id.txt_description);
        rating_bar = findViewById(R.id.rating_bar);

        btnPlay = findViewById(R.id.btn_play);
        btnTrailer = findViewById(R.id.btn_trailer);

        btnBack.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnTrailer.setOnClickListener(this);

        // init adapter
        adapter = new MultiTypeAdapter(2);
        // -1 matches no list index, so no item begins as the selected position.
        adapter.selectedPosition = -1;
        // Row type 2 binds from host (the credit list) and takes its colours from data (this).
        adapter.data = this;
        adapter.host = new ArrayList<>();
        adapter.listener = new MovieCreditCallback(this, 2);

        recyclerVod.setAdapter(adapter);

        // On TV the custom grid view keeps its own layout, with looping off and focus kept across
        // relayouts; elsewhere a plain horizontal LinearLayoutManager is attached.
        if (AppHelper.isTv(this))
        {
            recyclerVod.setLoop(false);

            recyclerVod.setPreserveFocusAfterLayout(true);

            // The one-element array is a mutable holder handed to the selection listener, letting
            // it keep a view reference between selection callbacks.
            final View[] old_focused = new View[1];
            recyclerVod.setOnChildViewHolderSelectedListener(new ItemSelectionListener(11, old_focused));
        }
        else
        {
            recyclerVod.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            recyclerVod.setHasFixedSize(true);
        }

        btnPlay.setText(wordModels.getFind_movie());
        btnTrailer.setText(wordModels.getWatch_trailer());

        Intent intent = getIntent();
        personId = intent.getIntExtra("person_id", 0);
        String name = intent.getStringExtra("name");

        if (personId > 0)
        {
            // For person id 287 the path becomes "287/movie_credits" plus the query, relative to
            // tmdbPersonUrl.
            ApiClient.createService(AdultFilterConfig.tmdbPersonUrl).getMovieCreditModels(personId+"/movie_credits?api_key=YOUR_TMDB_API_KEY&language=en-US")
                    .enqueue(new MovieCreditCallback(this, 0));
        }

        // Initial focus lands on Play, with the back button left out of focus search until up is
        // pressed.
        btnBack.setFocusable(false);
        btnPlay.requestFocus();
    }

    /**
     * Replaces the film shown in the panel and the one that Play and Trailer act on.
     */
    public final void bindMovie(MovieCreditModel movie)
    {
        movieCreditModel = movie;

        txtName.setText(movie.getTitle());
        txtDescription.setText(movie.getOverview());
        txtYear.setText(movie.getRelease_date());

        try
        {
            // The vote average is halved to fit five stars, so 7.4 shows as 3.7. Any exception
            // while reading or setting it falls back to "N/A" and zero stars.
            txtRating.setText(""+(movie.getVote_average()/2.0F));
            rating_bar.setRating(movie.getVote_average()/2.0F);
        }
        catch (Exception e)
        {
            txtRating.setText("N/A");
            rating_bar.setRating(0);
        }

        // Image paths are appended to tmdbImageUrl, and a null or empty backdrop path falls back
        // to the bundled background1 drawable.
        if (movie.getBackdrop_path() != null && !movie.getBackdrop_path().isEmpty())
        {
            // Loading through the application context ties the Glide request to the application's
            // lifecycle instead of this activity's.
            Glide
                    .with(getApplicationContext())
                    .load(AdultFilterConfig.tmdbImageUrl+movie.getBackdrop_path())
                    .into(movieBg);
        }
        else
        {
            Glide
                    .with(getApplicationContext())
                    .load(R.drawable.background1)
                    .into(movieBg);
        }

        // The poster follows the same rule, falling back to default_bg when its path is null or
        // empty.
        if (movie.getPoster_path() != null && !movie.getPoster_path().isEmpty())
        {
            Glide
                    .with(getApplicationContext())
                    .load(AdultFilterConfig.tmdbImageUrl+movie.getPoster_path())
                    .into(imageLogo);
        }
        else
        {
            Glide
                    .with(getApplicationContext())
                    .load(R.drawable.default_bg)
                    .into(imageLogo);
        }

    }
}
