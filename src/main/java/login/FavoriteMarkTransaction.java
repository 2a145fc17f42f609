package login;

import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import io.realm.RealmQuery;
import io.realm.t_2;
import io.realm.u_2;

import java.util.Iterator;

/**
 * Takes one name from a shared iterator and sets a flag on the row with that name. A name with no
 * match is skipped.
 */
public final class FavoriteMarkTransaction implements t_2 {
    public final int kind;
    public final Iterator iterator;

    /**
     * The iterator is not advanced here, only when e runs. A loop that checks hasNext() between
     * constructions therefore depends on each transaction having run first.
     */
    public FavoriteMarkTransaction(Iterator iterator, int kind) {
        this.kind = kind;
        this.iterator = iterator;
    }

    @Override
    public final void e(u_2 realm) {
        // Each call takes exactly one next(). Running it on an exhausted iterator throws
        // NoSuchElementException.
        RealmQuery query;
        Iterator names;
        // 0 and 2 mark a channel favorite, 1 and 3 lock a channel, 4 and any kind above 6 mark a
        // movie favorite, and 5 and 6 mark a series favorite.
        switch(this.kind) {
            case 0: {
                names = this.iterator;
                query = realm.V(EPGChannel.class);
                query.c("name", (String)names.next());
                EPGChannel channel = (EPGChannel)query.e();
                if(channel != null) {
                    channel.setIs_favorite(true);
                }

                break;
            }
            case 1: {
                names = this.iterator;
                query = realm.V(EPGChannel.class);
                query.c("name", (String)names.next());
                EPGChannel channel = (EPGChannel)query.e();
                if(channel != null) {
                    channel.setIs_locked(true);
                }

                break;
            }
            case 2: {
                names = this.iterator;
                query = realm.V(EPGChannel.class);
                query.c("name", (String)names.next());
                EPGChannel channel = (EPGChannel)query.e();
                if(channel != null) {
                    channel.setIs_favorite(true);
                }

                break;
            }
            case 3: {
                names = this.iterator;
                query = realm.V(EPGChannel.class);
                query.c("name", (String)names.next());
                EPGChannel channel = (EPGChannel)query.e();
                if(channel != null) {
                    channel.setIs_locked(true);
                }

                break;
            }
            case 4: {
                names = this.iterator;
                query = realm.V(MovieModel.class);
                query.c("name", (String)names.next());
                MovieModel movie = (MovieModel)query.e();
                if(movie != null) {
                    movie.setIs_favorite(true);
                }

                break;
            }
            case 5: {
                names = this.iterator;
                query = realm.V(SeriesModel.class);
                query.c("name", (String)names.next());
                SeriesModel series = (SeriesModel)query.e();
                if(series != null) {
                    series.setIs_favorite(true);
                }

                break;
            }
            case 6: {
                names = this.iterator;
                query = realm.V(SeriesModel.class);
                query.c("name", (String)names.next());
                SeriesModel series = (SeriesModel)query.e();
                if(series != null) {
                    series.setIs_favorite(true);
                }

                break;
            }
            default: {
                names = this.iterator;
                query = realm.V(MovieModel.class);
                query.c("name", (String)names.next());
                MovieModel movie = (MovieModel)query.e();
                if(movie != null) {
                    movie.setIs_favorite(true);
                }
            }
        }
    }
}
