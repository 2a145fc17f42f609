/*
 * Holder for language rows; OptionAdapter mode 0 sets checkedLabel to the inflated txt_name view.
 */
package adapters;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

public class LanguageHolder extends RecyclerView.ViewHolder {

    public CheckedTextView checkedLabel;

    public LanguageHolder(View itemView) {
        super(itemView);
    }
}
