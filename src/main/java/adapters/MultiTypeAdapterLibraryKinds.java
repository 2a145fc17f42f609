/*
 * Supplies the settings-list behaviour of MultiTypeAdapter when viewType is 6. The constructor
 * stores the host control view, the row labels and their float values in the adapter's
 * general-purpose fields. onCreateViewHolder inflates one sub-settings row per holder.
 * onBindViewHolder sets each row's label, marks the row at selectedPosition with a check, and
 * attaches a SettingClickListener carrying that row's index.
 */
package adapters;

import player.ControlView;
import player.SettingClickListener;
import player.SettingViewHolder;

/*
 * Companion of MultiTypeAdapter: the library role that R8 merged into that adapter, kept here as
 * the first commit has it: viewType 6 (the default branches), media3 PlayerControlView's
 * PlaybackSpeedAdapter (its constructor and the default branches of onBindViewHolder and
 * onCreateViewHolder). Only media3 itself creates it, and its code needs library-internal classes
 * (the control view, its view holder and click listener) that have no public counterpart, so
 * this file is kept out of the build (pom.xml). MultiTypeAdapter keeps the app view types 0-5.
 */
final class MultiTypeAdapterLibraryKinds {

    static final class MultiTypeAdapter {
    /**
     * Builds the settings list; values is kept in the listener field, and selectedPosition starts
     * at 0 until set.
     */
    public MultiTypeAdapter(ControlView host, String[] data, float[] values) {
        // Both methods below have only a default branch, so they run for this viewType.
        this.viewType = 6;
        this.host = host;
        this.data = (String[]) data;
        // The float values are kept in the listener field, and onBindViewHolder never reads them.
        this.listener = (float[]) values;
    }
    }

    public final void onBindViewHolder(f1_2 baseViewHolder, int i) { switch (this.viewType) {
            default:
                SettingViewHolder settingHolder = (SettingViewHolder) baseViewHolder;
                View view2 = settingHolder.checkView;
                View itemView8 = settingHolder.itemView;
                String[] data3 = (String[]) this.data;
                // Because of this bound check, an index at or past data.length leaves the label
                // unchanged instead of throwing.
                if (i < data3.length) {
                    settingHolder.textView.setText(data3[i]);
                }
                // INVISIBLE rather than GONE keeps the check mark's space, so text stays aligned
                // across rows.
                if (i == this.selectedPosition) {
                    itemView8.setSelected(true);
                    view2.setVisibility(View.VISIBLE);
                } else {
                    itemView8.setSelected(false);
                    view2.setVisibility(View.INVISIBLE);
                }
                // A new listener is made on every bind and carries this adapter and the index i.
                itemView8.setOnClickListener(new SettingClickListener(this, i));
                break;
    } }

    public final f1_2 onCreateViewHolder(ViewGroup viewGroup, int i) { switch (this.viewType) {
            default:
                // Inflates from the ControlView's context rather than from the parent's.
                View inflate = LayoutInflater.from(((ControlView) this.host).getContext()).inflate(R.layout.exo_styled_sub_settings_list_item, viewGroup, false);
                return new SettingViewHolder(inflate);
    } }
}
