/*
 * A settings-style dialog that shows the account and device details read from saved preferences.
 * onCreateView binds label and value views, fills the value views from the stored app info and
 * login, then sets the labels from the localized word models. Playlist mode blanks the four login
 * fields; otherwise they come from the stored login, if one exists. The state text depends on the
 * trial flag and on how far the parsed expiry date lies ahead. homeActivity must be assigned
 * before the view is created, because it is the context for both PreferencesHelper and AppHelper.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.mellario.tv.R;
import app.mellario.tv.MainActivity;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.AppInfoModel;
import app.mellario.tv.models.LoginModel;
import app.mellario.tv.models.WordModels;
import theme.ActivityTheme;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AccountFragment extends DialogFragment {
    public TextView usernameValue, macValue, expireValue, deviceKeyValue,stateValue,
            connectionsValue, maxConnectionsValue, playlistExpireValue;
    public TextView accountLabel,usernameLabel,macLabel,expireLabel,stateLabel,
            deviceKeyLabel,playlistExpireLabel;
    public View clickOverlay;
    public Button payButton;
    public WordModels words = new WordModels();
    public AppInfoModel appInfo;
    public MainActivity homeActivity;
    public app.mellario.tv.DialogCallback callback;
    public LoginModel login;
    public PreferencesHelper sessionHelper;
    /**
     * Parses strings such as 2030-01-15 to midnight of that day in the default time zone.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Stays 0 when the expiry date is missing or cannot be parsed, which makes the remaining time
     * negative in the state check.
     */
    public long expiryMillis = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_account, container, false);
        accountLabel = rootView.findViewById(R.id.str_account);
        usernameLabel = rootView.findViewById(R.id.str_username);
        macLabel = rootView.findViewById(R.id.str_mac);
        stateLabel = rootView.findViewById(R.id.str_state);
        expireLabel = rootView.findViewById(R.id.str_expire);
        deviceKeyLabel = rootView.findViewById(R.id.str_device_key);
        playlistExpireLabel = rootView.findViewById(R.id.str_playlist_expire);

        clickOverlay = rootView.findViewById(R.id.view_click);
        usernameValue = rootView.findViewById(R.id.txt_username);
        macValue = rootView.findViewById(R.id.txt_mac);
        stateValue = rootView.findViewById(R.id.txt_state);
        expireValue = rootView.findViewById(R.id.txt_expire);
        deviceKeyValue = rootView.findViewById(R.id.txt_device_key);
        connectionsValue = rootView.findViewById(R.id.txt_connections);
        maxConnectionsValue = rootView.findViewById(R.id.txt_max_connections);
        playlistExpireValue = rootView.findViewById(R.id.txt_playlist_expire);
        // Mode 1 reaches the home activity through callback, so callback must be set before the
        // pay button is clicked.
        clickOverlay.setOnClickListener(new DismissClickListener(this, 0));
        payButton = rootView.findViewById(R.id.btn_pay);
        payButton.setOnClickListener(new DismissClickListener(this, 1));
        sessionHelper = new PreferencesHelper(homeActivity);
        appInfo = sessionHelper.getAppInfo();
        login = sessionHelper.getLogin();
        if(sessionHelper.isPlaylistMode()){
            usernameValue.setText("");
            connectionsValue.setText("");
            maxConnectionsValue.setText("");
            playlistExpireValue.setText("");
        }else {
            // A null login leaves the four fields with whatever text the layout gives them.
            if (login != null) {
                usernameValue.setText(login.getUsername());
                connectionsValue.setText(login.getActive_cons());
                maxConnectionsValue.setText(login.getMax_connections());
                playlistExpireValue.setText(ActivityTheme.formatDate(login.getExp_date()));
            }
        }

        try {
            Date exp = dateFormat.parse(appInfo.getExpiredDate());
            if (exp != null) {
                expiryMillis = exp.getTime();
            }
        } catch (Exception e) {
            expiryMillis = 0;
        }
        macValue.setText(sessionHelper.getMacAddress());
        // Seven days is 604,800,000 ms, which fits in an int. With expiry 10 days ahead, the
        // difference of 864,000,000 exceeds it and gives Activate; with 3 days left, or
        // expiryMillis 0, it gives Free Trial unless is_trial is 2.
        if (appInfo.getIs_trial() == 2 || (expiryMillis - new Date().getTime()) > (7 * 24 * 60 * 60 * 1000)) {
            payButton.setVisibility(View.GONE);
            stateValue.setText("Activate");
        }else {
            stateValue.setText("Free Trial");
            payButton.setVisibility(View.GONE);
        }
        // Applied after the state branch so that it holds whichever branch ran.
        if(ActivityTheme.shouldHidePay()) {payButton.setVisibility(View.GONE);}
        try {
            expireValue.setText(appInfo.getExpiredDate());
        }
        catch (Exception e){
            expireValue.setText("unlimited");
        }
        deviceKeyValue.setText(appInfo.getDevice_key());
        words = AppHelper.getWordModels(homeActivity);
        accountLabel.setText(words.getAccount());
        usernameLabel.setText(words.getUsername());
        macLabel.setText(words.getMac_address());
        expireLabel.setText(words.getExpire_date());
        stateLabel.setText(words.getApp_status());
        deviceKeyLabel.setText(words.getDevice_key());
        playlistExpireLabel.setText(words.getPlaylist_expire_date());
        // For a label text X and a price of 4.99 the button reads X(€4.99).
        payButton.setText(words.getPay_with_google_pay()+"(€"+appInfo.getPrice()+")");
        return rootView;
    }
}
