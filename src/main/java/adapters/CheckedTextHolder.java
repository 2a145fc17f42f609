/*
 * Row holder whose checkedLabel field is left null by the constructor for its creator to assign.
 */
package adapters;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

public class CheckedTextHolder extends RecyclerView.ViewHolder {

    public CheckedTextView checkedLabel;

    public CheckedTextHolder(View itemView) {
        super(itemView);
    }
}
