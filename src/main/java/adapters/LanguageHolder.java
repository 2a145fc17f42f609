package adapters;

import android.view.View;
import android.widget.CheckedTextView;

import b4.f1_2;

/**
 * OptionAdapter mode 0 sets checkedLabel from R.id.txt_name after construction.
 */
public class LanguageHolder extends f1_2 {

    public CheckedTextView checkedLabel;

    public LanguageHolder(View itemView) {
        super(itemView);
    }
}
