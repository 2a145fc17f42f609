/*
 * Supplies the settings-list behaviour of AddChannelAdapter when mode is 1. The constructor stores
 * a control view, title strings and icon drawables in the adapter's general-purpose fields, plus a
 * subtitle array that starts all null. h() inflates one row per holder from the control view's
 * context. g() binds the title, subtitle and icon found at the same index and sizes the row
 * through isFullWidthItem. All three arrays are read by index, so every bound position must fall
 * inside each of them.
 */
package adapters;

/*
 * Companion of AddChannelAdapter: the library role that R8 merged into that adapter, kept here as
 * the first commit has it: mode 1, media3 PlayerControlView's SettingsAdapter (its constructor,
 * the default branches of h() and g(), and isFullWidthItem). Only media3 itself creates it, and
 * its code needs library-internal classes (the control view and its view holder) that have no
 * public counterpart, so this file is kept out of the build (pom.xml). AddChannelAdapter keeps
 * the app role, mode 0 (the channel list with add flags).
 */
final class AddChannelAdapterLibraryKinds {

    static final class AddChannelAdapter {
    /**
     * Mode 1: icons needs at least as many entries as titles. labels starts as an all-null array
     * of the same length, so every subtitle begins hidden.
     */
    public AddChannelAdapter(u3.o_2 controlView, String[] titles, Drawable[] icons) {
        // isFullWidthItem casts items back to the control view, so it relies on this mode having
        // been set.
        this.mode = 1;
        // The control view goes into the general items field, and h(), g() and isFullWidthItem
        // cast it back.
        this.items = controlView;
        // Titles are kept in flags, which g() reads by row index.
        this.flags = titles;
        this.labels = new String[titles.length];
        // The icons go into the field named context, which holds no Context here, and g() casts it
        // back to Drawable[].
        this.context = icons;
    }
    }

    /**
     * The switch has only a default branch, so every mode reaches it, and items must hold a u3.o_2
     * or the cast throws ClassCastException.
     */
    public final f1_2 h(ViewGroup viewGroup, int i) { switch (mode) {
            default:
                // The row is inflated against the parent but not attached to it (false), so the
                // RecyclerView can attach it itself.
                Context context = ((u3.o_2) items).getContext();
                return new u3.j_2(
                        (u3.o_2) items,
                        LayoutInflater.from(context)
                                .inflate(R.layout.exo_styled_settings_list_item, viewGroup, false));
    } }

    public final void g(f1_2 baseViewHolder, int i) { switch (mode) {
            default:
                // The holder must be the u3.j_2 that h() built, because a holder of any other type
                // fails this cast.
                u3.j_2 settingHolder = (u3.j_2) baseViewHolder;
                View view = settingHolder.a;

                // Rows that isFullWidthItem rejects are not removed. They stay in the count from
                // a() and only get 0 by 0 layout params.
                if (isFullWidthItem(i)) {
                    view.setLayoutParams(new b4.p0_2(-1, -2));
                } else {
                    view.setLayoutParams(new b4.p0_2(0, 0));
                }
                TextView nameView = settingHolder.u;
                ImageView arrowView = settingHolder.w;
                TextView textView = settingHolder.v;
                // flags holds the titles, so i must be below titles.length.
                nameView.setText(((String[]) flags)[i]);
                String str = ((String[]) labels)[i];
                if (str == null) {
                    textView.setVisibility(8);
                } else {
                    textView.setText(str);
                }
                // The icons array must have an entry at i, and a null entry hides the arrow view
                // instead of showing an image.
                Drawable drawable = ((Drawable[]) context)[i];
                if (drawable == null) {
                    arrowView.setVisibility(8);
                    return;
                } else {
                    arrowView.setImageDrawable(drawable);
                    return;
                }
    } }

    /**
     * Valid only in mode 1, where items holds the control view. When D0 is null every index
     * reports false. Index 0 depends on e(13), and index 1 needs both e(30) and e(29). Any later
     * index always reports true.
     */
    public boolean isFullWidthItem(int index) {
        u3.o_2 controlView = (u3.o_2) items;
        i1.o0_2 player = controlView.D0;
        if (player == null) return false;

        // The player object must also be a b0.j_2, or this cast throws.
        b0.j_2 commandPlayer = (b0.j_2) player;

        switch (index) {
            case 0:
                return commandPlayer.e(13);
            case 1:
                return commandPlayer.e(30) && commandPlayer.e(29);
            default:
                return true;
        }
    }
}
