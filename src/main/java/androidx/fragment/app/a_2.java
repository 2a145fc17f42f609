package androidx.fragment.app;

/**
 * The fragment transaction (BackStackRecord) under its minified name. new a_2(fm) is
 * fm.beginTransaction(); c(String) = addToBackStack, c() = commit, e(allowStateLoss) = commit or
 * commitAllowingStateLoss, h = remove, i = replace.
 */
public final class a_2 {
    public final FragmentTransaction transaction;

    public a_2(FragmentManager manager) {
        this.transaction = manager.beginTransaction();
    }

    /** commit(). */
    public final int c() {
        return transaction.commit();
    }

    /** addToBackStack(name). */
    public final a_2 c(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** commit(), or commitAllowingStateLoss() when allowStateLoss is true. */
    public final int e(boolean allowStateLoss) {
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }

    /** remove(fragment). */
    public final a_2 h(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** replace(containerViewId, fragment, tag). */
    public final a_2 i(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }
}
