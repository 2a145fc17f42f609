package f;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.c_2;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * AppCompatActivity under its minified name, the base of the app's screens, with the short members
 * they call: n() = getSupportFragmentManager, l(contract, callback) = registerForActivityResult
 * (its launcher as c_2), j() = getOnBackPressedDispatcher.
 */
public class j_2 extends AppCompatActivity {

    /** getSupportFragmentManager(). */
    public final FragmentManager n() {
        return getSupportFragmentManager();
    }

    /** registerForActivityResult(contract, callback); call it while the screen is created. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final c_2 l(ActivityResultContract contract, ActivityResultCallback callback) {
        return new c_2(registerForActivityResult(contract, callback));
    }

    /** getOnBackPressedDispatcher(). */
    public final OnBackPressedDispatcher j() {
        return getOnBackPressedDispatcher();
    }
}
