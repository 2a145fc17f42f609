/*
 * Applies a scroll of one date-picker column to the picker's date. The column's new value
 * (minValue plus the new position) minus the value it showed gives a delta. That delta is added to
 * a scratch copy of the current date in the day, month or year field. The result is copied back,
 * clamped between M and N, and a runnable is posted to the picker.
 */
package app.mellario.tv.activities;

import androidx.leanback.widget.picker.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;

/*
 * Companion of ItemSelectionListener: the library role that R8 merged into that class, kept here
 * as the first commit has it: the default type, leanback DatePicker's column-scroll listener.
 * Only leanback itself creates it, and its code needs library-internal classes (the Picker's
 * columns and adapter) that have no public counterpart, so this file is kept out of the build
 * (pom.xml). ItemSelectionListener keeps the app types 0-27 (the row highlight of the TV lists).
 */
final class ItemSelectionListenerLibraryKinds {

    /**
     * i is the new adapter position in the scrolled column; it is added to that column's minValue
     * to get the value now shown.
     */
    public final void a(RecyclerView recyclerView, RecyclerView.ViewHolder baseViewHolder, int i) { switch (this.type) {
            // target is cast to both PickerColumns and DatePicker, so for these types it must be a
            // DatePicker.
            default:
                c1.RowAdapter adapter = (c1.RowAdapter) recyclerView.getAdapter();
                c1.PickerColumns pickerColumns = (c1.PickerColumns) this.target;
                // recyclerView is expected to be one of columnViews, so iIndexOf is a valid column
                // index.
                int iIndexOf = pickerColumns.columnViews.indexOf(recyclerView);
                // This runs even when baseViewHolder is null; the date itself is only changed when
                // a holder is given.
                pickerColumns.updateColumn(iIndexOf);
                if (baseViewHolder != null) {
                    // shift the date by the change in the scrolled column, then clamp it to the allowed range
                    int i2 = ((c1.PickerColumnItem) pickerColumns.columns.get(iIndexOf)).minValue + i;
                    DatePicker datePicker = (DatePicker) this.target;
                    Calendar calendar = datePicker.P;
                    Calendar calendar2 = datePicker.O;
                    // P starts as a copy of O so the shift is computed on the current date while O
                    // stays unchanged until the result is ready.
                    calendar.setTimeInMillis(calendar2.getTimeInMillis());
                    ArrayList arrayList = datePicker.columns;
                    // i3 is the value the column showed before this scroll. For example, minValue
                    // 1 and position 4 give i2 = 5, and with i3 = 3 the date moves forward by 2.
                    int i3 = (arrayList == null ? null : (c1.PickerColumnItem) arrayList.get(iIndexOf)).currentValue;
                    // Calendar field 5 is DAY_OF_MONTH, 2 is MONTH and 1 is YEAR. add carries
                    // overflow into larger fields, so adding one day to January 31 gives February
                    // 1.
                    if (iIndexOf == datePicker.I) {
                        calendar.add(5, i2 - i3);
                    } else if (iIndexOf == datePicker.H) {
                        // A month shift keeps the day where it exists and pins a day past the new
                        // month's end to its last day; for example, March 31 minus one month gives
                        // February 28 or 29.
                        int i4 = i2 - i3;
                        calendar.add(2, i4);
                    } else {
                        // A column index that matches none of I, H or J throws, leaving O
                        // unchanged.
                        if (iIndexOf != datePicker.J) {
                            throw new IllegalArgumentException();
                        }
                        int i5 = i2 - i3;
                        // A year shift on February 29 lands on February 28 when the new year is
                        // not a leap year.
                        calendar.add(1, i5);
                    }
                    // The three fields are read after add has normalized them, so they always form
                    // a valid date.
                    int i6 = calendar.get(1);
                    int i7 = calendar.get(2);
                    int i8 = calendar.get(5);
                    // set(year, month, day) replaces only the date fields, so O keeps its own
                    // time-of-day fields.
                    calendar2.set(i6, i7, i8);
                    // The bounds are compared on the full time value, and a clamped date takes the
                    // bound's whole time value, time of day included.
                    Calendar calendar3 = datePicker.M;
                    // At most one bound applies: a date before M becomes M, and N is checked only
                    // when the date is not before M.
                    if (calendar2.before(calendar3)) {
                        calendar2.setTimeInMillis(calendar3.getTimeInMillis());
                    } else {
                        Calendar calendar4 = datePicker.N;
                        if (calendar2.after(calendar4)) {
                            calendar2.setTimeInMillis(calendar4.getTimeInMillis());
                        }
                    }
                    // Posted rather than run inline, so it runs after this callback has returned.
                    datePicker.post(new androidx.activity.j_2(11, datePicker));
                    // The inner break ends the switch after a handled holder; the outer one covers
                    // a null holder.
                    break;
                }
                break;
    } }
}
