/*
 * Shows subscription and description text plus the device's MAC address and device key, with a
 * continue button and a cancel button. onAttach builds the preferences helper and localized words
 * that onCreateView reads. onCreate takes the texts and playlist size from the arguments bundle,
 * and onCreateView fills whatever views the layout has. Button clicks go to
 * DescriptionClickListener; cancelling the dialog instead calls proceed on the host's
 * MainActivity.
 */
package fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.mellario.tv.MainActivity;
import app.mellario.tv.R;
import app.mellario.tv.TaggedHolder;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.WordModels;

public class DescriptionFragment extends DialogFragment {

    public TextView descriptionText, subscriptionText, macAddressText, deviceKeyText, macAddressLabel,
            deviceKeyLabel;
    public Button reloadButton, cancelButton;
    public PreferencesHelper preferencesHelper;
    public String subscription = "";
    public String description = "";
    public WordModels wordModels;
    public int playlistSize = 0;
    /**
     * Set by the caller. Its payload is cast to MainActivity here and in the click listener, and a
     * null host makes the buttons and cancel only close the dialog.
     */
    public TaggedHolder host;

    public DescriptionFragment() {
        // Required empty public constructor

    }


    /**
     * Runs on back or an outside touch, not on dismiss(), so the button paths that call proceed do
     * not trigger it a second time.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        TaggedHolder taggedHolder = host;
        if (taggedHolder != null) {
            ((MainActivity) taggedHolder.payload).proceed();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        preferencesHelper = new PreferencesHelper(context);
        wordModels = AppHelper.getWordModels(context);
        preferencesHelper.init();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
        Bundle arguments = getArguments();
        if (arguments != null) {
            subscription = arguments.getString("arg_subscription", "");
            description = arguments.getString("arg_description", "");
            // Missing arguments keep the defaults: empty texts and a size of 0.
            playlistSize = arguments.getInt("arg_playlist_size", 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_description, container, false);
        descriptionText = view.findViewById(R.id.txt_description);
        subscriptionText = view.findViewById(R.id.txt_subscription);
        macAddressText = view.findViewById(R.id.txt_mac_address);
        deviceKeyText = view.findViewById(R.id.txt_device_key);
        deviceKeyLabel = view.findViewById(R.id.str_device_key);
        macAddressLabel = view.findViewById(R.id.str_mac_address);
        reloadButton = view.findViewById(R.id.btn_reload);
        cancelButton = view.findViewById(R.id.btn_cancel);

        // Each view is null-checked, so a layout without it skips that step instead of failing.
        if (reloadButton != null) reloadButton.setText(wordModels.getStr_continue());

        if (cancelButton != null) cancelButton.setText(wordModels.getCancel());

        if (deviceKeyLabel != null) deviceKeyLabel.setText(wordModels.getDevice_key());
        if (macAddressLabel != null) macAddressLabel.setText(wordModels.getMac_address());

        // A size of -1 relabels the continue button: OK on a TV, open website elsewhere. Any other
        // size keeps the continue label set above.
        if (playlistSize == -1 && reloadButton != null) {
            if (AppHelper.isTv(requireContext()))
                reloadButton.setText(wordModels.getOk());
            else reloadButton.setText(wordModels.getOpen_website());
        }
        if (subscriptionText != null) subscriptionText.setText(subscription);
        if (descriptionText != null) descriptionText.setText(description);
        if (macAddressText != null) macAddressText.setText(preferencesHelper.getMacAddress());
        if (deviceKeyText != null) {
            String deviceKey = "";
            // Any error reading the stored key leaves the text empty.
            try {
                deviceKey = preferencesHelper.preferences.getString("device_key", "");
            } catch (Exception e) {}
            deviceKeyText.setText(deviceKey);
        }

        // Index 0 and 1 choose the listener's continue and cancel branches.
        if (reloadButton != null)
            reloadButton.setOnClickListener(new DescriptionClickListener(this, 0));

        if (cancelButton != null)
            cancelButton.setOnClickListener(new DescriptionClickListener(this, 1));

        // Initial focus starts on the continue button.
        if (reloadButton != null) reloadButton.requestFocus();

        return view;
    }

}
