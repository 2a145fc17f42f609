/*
 * Packs several unrelated callbacks into one class, and kind, fixed at construction, picks which
 * branch a call runs. It can match ID3 frame ids, shut down an executor, read a static selection
 * index from one of three activities, clear a Realm inside a transaction, and probe hardware
 * bitmap copying. No state is shared between these calls apart from kind.
 */
package function;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import app.mellario.tv.activities.AddGroupActivity;
import app.mellario.tv.activities.SearchActivity;
import app.mellario.tv.activities.SettingActivity;
import app.mellario.tv.helper.ChannelSelectListener;

import io.realm.Realm;
import java.util.concurrent.ExecutorService;

public final class DispatchingFunction implements ChannelSelectListener, Realm.Transaction {
    // Selects which of the bundled callbacks this instance performs.
    public final int kind;

    public DispatchingFunction(int kind) {
        this.kind = kind;
    }

    // Matches COMM or MLLT frame ids; for major version 2 only the first three characters count.
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // The codes are ASCII, so with majorVersion 2 the ids 77, 76, 76 match whatever id3 is,
        // while other versions also need id3 to be 84.
        return (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2)) || (id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2));
    }

    public void accept(Object executor) {
        switch (this.kind) {
            // Every kind treats the argument as an ExecutorService to shut down.
            default:
                ((ExecutorService) executor).shutdown();
                return;
        }
    }

    @Override
    public void execute() {
        // Each branch only reads a static index from the activity that matches the kind (2, 3, or
        // any other) and changes no state.
        switch (this.kind) {
            case 2:
                int groupIndex = AddGroupActivity.selectedIndex;
                return;
            case 3:
                int searchIndex = SearchActivity.initialIndex;
                return;
            default:
                int settingIndex = SettingActivity.selectedIndex;
                return;
        }
    }

    @Override
    public void execute(Realm realm) {
        // Every kind, 23, 24 or any other, clears the whole Realm, so kind has no effect here.
        switch (this.kind) {
            case 23:
                realm.deleteAll();
                return;
            case 24:
                realm.deleteAll();
                return;
            default:
                realm.deleteAll();
                return;
        }
    }

    // Checks whether copying a bitmap to a hardware bitmap fails on API 34.
    public Object get() {
        // On any version other than 34 no probe runs and the result is false.
        int sdk = Build.VERSION.SDK_INT;
        boolean needsWorkaround = false;
        if (sdk == 34) {
            Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            Bitmap hardwareCopy = probe.copy(Bitmap.Config.HARDWARE, false);
            probe.recycle();
            // A null from copy means the hardware copy failed, and that failure is what sets the
            // flag.
            if (hardwareCopy == null) {
                needsWorkaround = true;
            }
            // Level 2 is Log.VERBOSE, so the result is logged only when verbose logging is enabled
            // for this tag.
            if (Log.isLoggable("GainmapWorkaroundCalc", 2)) {
                Log.v("GainmapWorkaroundCalc", "calculateNeedsGainmapDecodeWorkaround=" + needsWorkaround);
            }
            // The hardware copy exists only when the copy succeeded, so it is recycled only then.
            if (hardwareCopy != null) {
                hardwareCopy.recycle();
            }
        }
        return Boolean.valueOf(needsWorkaround);
    }
}
