/*
 * Binds main menu entries into either the full panel layout or the icon-only rail, and picks each
 * row's icon by comparing its key with selectedKey. Clicks and focus gains on a row both go
 * through one BiConsumer, and the Boolean tells them apart. Changing selectedKey or items does not
 * rebind anything by itself, so the caller must call a notify method afterwards.
 */
package app.mellario.tv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * The main menu's entries: mode 0 is the full panel (icon and title), mode 1 the icon rail. The
 * entry whose key is selectedKey shows its selected icon. listener hears a click with true and a
 * focus gain with false.
 */
public final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Holder> {
    public final int mode;
    public String selectedKey;
    /**
     * If this is replaced with null, getItemCount reports 0, so indexOf returns -1 without
     * touching the list.
     */
    public List<MenuItem> items = new ArrayList<>();
    public BiConsumer<MenuItem, Boolean> listener;

    public MenuAdapter(int mode) {
        this.mode = mode;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.image_menu_icon);
            // Can be null when the inflated layout has no title view, which is why
            // onBindViewHolder checks title before using it.
            title = view.findViewById(R.id.txt_menu_title);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = mode == 0 ? R.layout.item_main_menu : R.layout.item_main_menu_icon;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MenuItem item = items.get(position);
        // equals is called on the entry's key, so an entry with a null key throws here; a null
        // selectedKey only means that no entry is selected.
        boolean selected = item.key.equals(selectedKey);
        holder.icon.setImageResource(selected ? item.selectedIconRes : item.iconRes);
        if (holder.title != null) {
            holder.title.setText(item.title);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.accept(item, true);
            }
        });
        // Losing focus is ignored, so the listener hears about each row once for every focus gain.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && listener != null) {
                listener.accept(item, false);
            }
        });
    }

    /** Position of the entry with this key, -1 when there is none. */
    public int indexOf(String key) {
        for (int i = 0; i < getItemCount(); i++) {
            // Returns the first match, so when two entries share a key the later one is never
            // found.
            if (items.get(i).key.equals(key)) {
                return i;
            }
        }
        return -1;
    }
}
