package b4;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView.ViewHolder under its minified name: a = itemView, b() = getAdapterPosition()
 * (-1 when the holder has no position).
 */
public abstract class f1_2 extends RecyclerView.ViewHolder {
    public final View a;

    public f1_2(View itemView) {
        super(itemView);
        this.a = itemView;
    }

    /** getAdapterPosition(). */
    public final int b() {
        return getAdapterPosition();
    }
}
