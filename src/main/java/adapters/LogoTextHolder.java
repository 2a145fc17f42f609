package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b4.f1_2;

/**
 * Fields start null; whoever creates the holder assigns them.
 */
public final class LogoTextHolder extends f1_2 {
    public ImageView imageA;
    public ImageView imageB;
    public TextView label;

    public LogoTextHolder(View view) {
        super(view);
    }
}
