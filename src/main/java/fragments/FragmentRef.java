package fragments;

/**
 * Holds one CategoryListPresenter reference, fixed at construction.
 */
public final class FragmentRef {
    public final CategoryListPresenter fragment;

    public FragmentRef(CategoryListPresenter fragment) {
        this.fragment = fragment;
    }
}
