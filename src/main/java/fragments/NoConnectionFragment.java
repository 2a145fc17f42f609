/*
 * Shows a full-style dialog that reports a lost connection, with localized message text, a hint
 * line and a focused retry button. The caller must set context and networkHint on the public
 * fields before the view is created, because onCreateView reads both once to fill in the texts.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.mellario.tv.R;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.WordModels;

import listeners.ButtonClickListener;

public class NoConnectionFragment extends DialogFragment {


    public TextView checkNetworkText;
    public TextView noConnectionText;
    public Button retryButton;

    public Context context;
    public RetryListener retryListener;
    public WordModels words = new WordModels();
    public String networkHint = "";



    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The style has to be set here in onCreate, before the dialog is built, or it has no
        // effect.
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_connection, container, false);

        // Replaces the default word models, so context must be non-null by this point.
        words = AppHelper.getWordModels(context);

        noConnectionText = view.findViewById(R.id.txt_no_connection);
        checkNetworkText = view.findViewById(R.id.txt_check_network);

        noConnectionText.setText(words.getNo_connection());
        checkNetworkText.setText(networkHint);



        retryButton = view.findViewById(R.id.btn_retry);
        retryButton.setText(words.getRetry());

        retryButton.setOnClickListener(new ButtonClickListener(13, this));

        retryButton.requestFocus();


        // Set on the dialog itself so key events reach the listener wherever focus is.
        getDialog().setOnKeyListener(new FragmentKeyListener(this, 7));



        return view;
    }
}
