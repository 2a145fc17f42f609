/*
 * Declares the Retrofit calls the app makes; each method returns an unexecuted Call that the
 * caller runs with execute or enqueue, and a converter turns the JSON reply into the named model.
 * Panel calls send the username and password as query parameters on every request, with the action
 * fixed in the path. The @Url methods take a path relative to the base URL the service was built
 * with, so TMDB and portal calls work only on a service built with the matching root.
 */
package app.network;

import app.mellario.tv.models.AppInfoModel;
import app.mellario.tv.models.CastResponse;
import app.mellario.tv.models.CatchUpEpgResponse;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.MovieCreditResponse;
import app.mellario.tv.models.MovieInfoResponse;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesInfoResponse;
import app.mellario.tv.models.SeriesModel;
import app.mellario.tv.models.TmdbVideoResponse;
import app.mellario.tv.models.XtreamAuthResponse;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The server calls of the app (Retrofit, built by ApiClient.createService(baseUrl)): the
 * Xtream-style panel's player_api.php (account, categories, streams, guide, series info), TMDB
 * (relative URLs on the TMDB movie or person root) and the vendor portal's login.
 */
public interface ApiService {
    /** The account (user_info); auth is 0 for a wrong username or password. */
    @GET("player_api.php")
    Call<XtreamAuthResponse> authenticate(@Query("username") String username, @Query("password") String password);

    /**
     * The action is fixed in the path's query string, and Retrofit appends username and password
     * after it, e.g. player_api.php?action=get_live_categories&username=u&password=p.
     */
    @GET("player_api.php?action=get_live_categories")
    Call<List<CategoryModel>> get_live_categories(@Query("username") String username, @Query("password") String password);

    /**
     * Returns the same CategoryModel list type as the live and series category calls, so the three
     * calls differ only in their action.
     */
    @GET("player_api.php?action=get_vod_categories")
    Call<List<CategoryModel>> get_vod_categories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_series_categories")
    Call<List<CategoryModel>> get_series_categories(@Query("username") String username, @Query("password") String password);

    /**
     * Live streams are parsed into EPGChannel, while movies and series below are parsed into the
     * Realm models MovieModel and SeriesModel.
     */
    @GET("player_api.php?action=get_live_streams")
    Call<List<EPGChannel>> get_live_streams(@Query("username") String username, @Query("password") String password);

    /**
     * The JSON array is parsed straight into MovieModel objects by field name; container_extension
     * reaches the extension field through its annotation.
     */
    @GET("player_api.php?action=get_vod_streams")
    Call<List<MovieModel>> get_vod_streams(@Query("username") String username, @Query("password") String password);

    /**
     * Series replies may name the cover and date keys either way, and SeriesModel's alternate
     * names accept both.
     */
    @GET("player_api.php?action=get_series")
    Call<List<SeriesModel>> get_series(@Query("username") String username, @Query("password") String password);

    /** The now and next programmes of a channel. */
    @GET("player_api.php?action=get_short_epg")
    Call<CatchUpEpgResponse> get_short_epg(@Query("username") String username, @Query("password") String password, @Query("stream_id") String streamId);

    /** The whole guide of a channel (with the catch-up flags). */
    @GET("player_api.php?action=get_simple_data_table")
    Call<CatchUpEpgResponse> get_full_epg(@Query("username") String username, @Query("password") String password, @Query("stream_id") String streamId);

    /** Seasons and episodes of a series. */
    @GET("player_api.php?action=get_series_info")
    Call<SeriesInfoResponse> get_series_info(@Query("username") String username, @Query("password") String password, @Query("series_id") String seriesId);

    /** TMDB movie details, e.g. "603?api_key=..." on the movie root. */
    @GET
    Call<MovieInfoResponse> getMovieInfo(@Url String url);

    /** TMDB cast of a movie, e.g. "603/credits?api_key=..." on the movie root. */
    @GET
    Call<CastResponse> getCastModels(@Url String url);

    /** TMDB videos (trailers) of a movie, e.g. "603/videos?api_key=..." on the movie root. */
    @GET
    Call<TmdbVideoResponse> getTmdbVideoModels(@Url String url);

    /** TMDB movies of a person, e.g. "6384/movie_credits?api_key=..." on the person root. */
    @GET
    Call<MovieCreditResponse> getMovieCreditModels(@Url String url);

    /** The vendor portal's account of this device (licence and playlists). */
    @POST
    Call<AppInfoModel> login(@Url String endpoint, @Body RequestBody body, @Header("Authorization") String token, @Header("User-Agent") String userAgent);
}
