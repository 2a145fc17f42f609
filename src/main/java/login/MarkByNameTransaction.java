/*
 * Realm transaction that uses up one name from an iterator shared by several transactions and sets
 * a boolean flag on the first stored row with that name. The model class and the flag are chosen
 * by kind. A caller makes one transaction per element over the same iterator and runs them in
 * order, so each run picks up where the previous one stopped. The setters write inside the open
 * Realm write, which is what makes the change persist when the transaction commits.
 */
package login;

import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Iterator;

/**
 * Takes one name from a shared iterator and sets a flag on the row with that name. A name with no
 * match is skipped.
 */
public final class MarkByNameTransaction implements Realm.Transaction {
    /**
     * Set once at construction; execute switches on it every run, and a value with no case of its
     * own falls to the movie case instead of failing.
     */
    public final int kind;
    /**
     * Raw iterator whose elements are cast to String, so a non-String element makes execute throw
     * ClassCastException.
     */
    public final Iterator iterator;

    /**
     * The iterator is not advanced here, only when execute runs. A loop that checks hasNext()
     * between constructions therefore depends on each transaction having run first.
     */
    public MarkByNameTransaction(Iterator iterator, int kind) {
        this.kind = kind;
        this.iterator = iterator;
    }

    @Override
    public final void execute(Realm realm) {
        // Each call takes exactly one next(). Running it on an exhausted iterator throws
        // NoSuchElementException.
        RealmQuery query;
        // 0 and 2 mark a channel favorite, 1 and 3 lock a channel, 4 and any kind above 6 mark a
        // movie favorite, and 5 and 6 mark a series favorite.
        switch(this.kind) {
            case 0: {
                // Only the first row whose name field equals the name exactly is changed; other
                // rows with the same name keep their flag.
                query = realm.where(EPGChannel.class);
                query.equalTo("name", (String)this.iterator.next());
                EPGChannel channel = (EPGChannel)query.findFirst();
                // findFirst gives null when no row matches, so the name is still used up but
                // nothing changes.
                if(channel != null) {
                    channel.setIs_favorite(true);
                }

                break;
            }
            case 1: {
                query = realm.where(EPGChannel.class);
                query.equalTo("name", (String)this.iterator.next());
                EPGChannel channel = (EPGChannel)query.findFirst();
                if(channel != null) {
                    channel.setIs_locked(true);
                }

                break;
            }
            case 2: {
                query = realm.where(EPGChannel.class);
                query.equalTo("name", (String)this.iterator.next());
                EPGChannel channel = (EPGChannel)query.findFirst();
                if(channel != null) {
                    channel.setIs_favorite(true);
                }

                break;
            }
            case 3: {
                query = realm.where(EPGChannel.class);
                query.equalTo("name", (String)this.iterator.next());
                EPGChannel channel = (EPGChannel)query.findFirst();
                if(channel != null) {
                    channel.setIs_locked(true);
                }

                break;
            }
            case 4: {
                query = realm.where(MovieModel.class);
                query.equalTo("name", (String)this.iterator.next());
                MovieModel movie = (MovieModel)query.findFirst();
                if(movie != null) {
                    movie.setIs_favorite(true);
                }

                break;
            }
            case 5: {
                // Series rows are matched on the same name field as channels and movies, with the
                // same find-first-or-skip handling.
                query = realm.where(SeriesModel.class);
                query.equalTo("name", (String)this.iterator.next());
                SeriesModel series = (SeriesModel)query.findFirst();
                if(series != null) {
                    series.setIs_favorite(true);
                }

                break;
            }
            case 6: {
                query = realm.where(SeriesModel.class);
                query.equalTo("name", (String)this.iterator.next());
                SeriesModel series = (SeriesModel)query.findFirst();
                if(series != null) {
                    series.setIs_favorite(true);
                }

                break;
            }
            default: {
                // Negative kinds land here as well as those above 6, so they also mark a movie
                // favorite.
                query = realm.where(MovieModel.class);
                query.equalTo("name", (String)this.iterator.next());
                MovieModel movie = (MovieModel)query.findFirst();
                if(movie != null) {
                    movie.setIs_favorite(true);
                }
            }
        }
    }
}
