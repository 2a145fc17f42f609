/*
 * Handles the dialog's two buttons. OK validates the password fields, keeps the new password on
 * the fragment and sends a JSON object with MAC address, password and app type, run through encode
 * and n_2.l, to the parent endpoint with the fragment attached to the request. Cancel only
 * dismisses.
 */
package fragments;

import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import c2.j1_2;

import com.google.android.gms.internal.cast.n_2;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.json.JSONObject;

/**
 * Buttons of the parent-control dialog: mode 0 is OK, any other mode Cancel. OK checks the current
 * password and that the new one is confirmed, then sends the new password for this device's MAC
 * address to the portal; ParentControlFragment.onResult saves it only when the portal answers
 * status true.
 */
public final class ParentControlListener implements View.OnClickListener {
    /** Request id of the parent-control change. */
    public static final int REQUEST_PARENT_CONTROL = 1000;

    public final ParentControlFragment fragment;
    public final int mode;

    public ParentControlListener(ParentControlFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        ParentControlFragment f = fragment;
        if (mode != 0) {
            f.dismiss();
            return;
        }
        String stored = f.preferencesHelper.getLockPassword();
        String current = f.passwordInput.getText().toString();
        String newPassword = f.newPasswordInput.getText().toString();
        String confirm = f.confirmPasswordInput.getText().toString();
        // A null stored password skips this check, so a first password can be set while the
        // current field is empty.
        if (stored != null && !stored.equals(current)) {
            Toast.makeText(f.getContext(), f.wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty new password is refused even when the confirmation is empty as well.
        if (newPassword.isEmpty() || !newPassword.equals(confirm)) {
            Toast.makeText(f.getContext(), f.wordModels.getConfirm_password(), Toast.LENGTH_SHORT).show();
            return;
        }
        f.pendingPassword = newPassword;
        JSONObject data = new JSONObject();
        // A failed put is only logged; the request still goes out with the keys added before it.
        try {
            data.put("mac_address", f.preferencesHelper.getMacAddress().toLowerCase());
            data.put("parent_control", newPassword);
            data.put("app_type", "android");
        } catch (Exception e) {
            Log.e("Security", "getParentData", e);
        }
        j1_2 request = new j1_2(f.getContext(), REQUEST_PARENT_CONTROL);
        request.r_3 = f;
        request.i(n_2.l(encode(data)), network.ApiEndpoints.parentEndpoint);
    }

    /**
     * The portal's payload: the data in Base64 with filler put in at a random offset (at most 42),
     * followed by the offset and the filler length as two digits each.
     */
    public static String encode(JSONObject data) {
        // Base64 flag 0 is DEFAULT, which breaks long output into lines; trim drops only the outer
        // whitespace, so inner line breaks remain in encoded.
        String encoded = new String(Base64.encode(data.toString().getBytes(StandardCharsets.UTF_8), 0)).trim();
        int fillerLength = new Random().nextInt(20);
        // nextInt gives 0 to length minus 1, then the cap applies: a 100-character string yields 0
        // to 42, a 30-character one 0 to 29, and fillerLength above is 0 to 19.
        int offset = Math.min(new Random().nextInt(encoded.length()), 42);
        String padded = encoded.substring(0, offset) + n_2.j(fillerLength) + encoded.substring(offset);
        return padded + n_2.k(offset) + n_2.k(fillerLength);
    }
}
