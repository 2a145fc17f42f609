package android.support.v4.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.a_2;

import io.realm.Realm;

/**
 * The app's small shared helpers that the minifier gathered into one class (outlined code):
 * h = inflate a row layout, i = begin a fragment transaction, v = take down a dialog that is
 * already shown, j = find the first Realm object whose field has a value.
 */
public final class d_2 {
    private d_2() {
    }

    /** LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot). */
    public static View h(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /** fragmentManager.beginTransaction(). */
    public static a_2 i(FragmentManager owner, FragmentManager fragmentManager) {
        return new a_2(fragmentManager);
    }

    /**
     * Removes the dialog that is already shown under the tag (so a second one is not stacked),
     * adds the removal to the back stack and commits (allowing state loss when asked).
     */
    public static void v(a_2 transaction, Fragment shown, boolean allowStateLoss) {
        v(transaction.transaction, shown, allowStateLoss);
    }

    /** v() for a transaction from beginTransaction(). */
    public static void v(FragmentTransaction transaction, Fragment shown, boolean allowStateLoss) {
        transaction.remove(shown);
        transaction.addToBackStack(null);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    /** realm.where(type).equalTo(field, value).findFirst(), or null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object j(Realm realm, Class type, String field, String value) {
        return realm.where(type).equalTo(field, value).findFirst();
    }
}
