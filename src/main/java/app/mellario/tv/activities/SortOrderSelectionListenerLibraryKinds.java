/*
 * Reacts to an item being selected in a drop-down popup by making the list show its selection
 * again. The method reads the popup from target and, for a valid position, clears the list's
 * hidden-selection flag.
 */
package app.mellario.tv.activities;

import m.PopupController;
import m.PopupListView;

/*
 * Companion of SortOrderSelectionListener: the library role that R8 merged into that listener,
 * kept here as the first commit has it: the default type, appcompat ListPopupWindow's item
 * selection listener (it un-hides the drop-down list's selection). Only appcompat itself creates
 * it, and its code needs library-internal classes (the popup and its DropDownListView) that have
 * no public counterpart, so this file is kept out of the build (pom.xml).
 * SortOrderSelectionListener keeps the app types 0-3 (the sort-order spinners of the movie and
 * series screens).
 */
final class SortOrderSelectionListenerLibraryKinds {

    /**
     * Every type takes the default branch, so type does not change what happens.
     */
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) { switch (this.type) {
            default:
                // -1 is AdapterView.INVALID_POSITION. The list is only un-hidden for a real
                // position and only when the popup currently has one.
                if (i != -1) {
                    // target must be a PopupController, and its dropDownList may be null, in which
                    // case nothing changes.
                    PopupListView popupListView = ((PopupController) this.target).dropDownList;
                    if (popupListView != null) {
                        popupListView.setListSelectionHidden(false);
                        break;
                    }
                }
                break;
    } }
}
