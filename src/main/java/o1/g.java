package o1;

import androidx.media3.datasource.DataSource;

/**
 * Short name for media3's DataSource.Factory: the factory the app keeps in its players (made by
 * its player-factory helpers) and hands to c2.r_2.g / x4.l_2.p. It wraps the real factory.
 */
public final class g implements DataSource.Factory {
    public final DataSource.Factory factory;

    public g(DataSource.Factory factory) {
        this.factory = factory;
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
