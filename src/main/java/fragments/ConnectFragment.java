/*
 * Shows a portal's name with a three-entry menu (connect, edit, delete) in a dialog whose
 * background blurs the activity's content view. The caller fills portalName and context before the
 * view is built. onCreateView then builds the localized entries and swaps the BlurView's own
 * controller for a BlurHelper. It hands list selections and the back button to callbacks tagged 7
 * and 9, which both receive this fragment.
 */
package fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.TextListAdapter;
import app.mellario.tv.R;
import app.mellario.tv.activities.ConnectCallback;
import app.mellario.tv.activities.SelectionCallback;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.WordModels;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import login.MenuOption;

import java.util.ArrayList;

import blur.BlurHelper;

import listeners.ButtonClickListener;

public class ConnectFragment extends DialogFragment {

    public RecyclerView recyclerView;
    public ImageButton backButton;
    TextView portalNameText;

    /**
     * Set by the caller and copied into the name text once, when the view is created, so later
     * changes do not show.
     */
    public String portalName;
    public BlurView blurView;
    /**
     * Never assigned here; onCreateView reads the localized strings through whatever the caller
     * stored.
     */
    public Context context;

    public WordModels wordModels = new WordModels();

    public ConnectCallback callback;

    public ArrayList<MenuOption> menuItems;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_connect, viewGroup);

        wordModels = AppHelper.getWordModels(context);
        menuItems = new ArrayList<>();
        // Entries are numbered 0, 1, 2 in list order, and the adapter receives them in that order.
        menuItems.add(new MenuOption(wordModels.getConnect(), 0, 0));
        menuItems.add(new MenuOption(wordModels.getEdit(), 1, 0));
        menuItems.add(new MenuOption(wordModels.getDelete(), 2, 0));

        portalNameText = view.findViewById(R.id.txt_portal_name);
        portalNameText.setText(portalName);

        recyclerView = view.findViewById(R.id.recycler_view);
        backButton = view.findViewById(R.id.image_back);
        blurView = view.findViewById(R.id.blur_view);
        View decorView = requireActivity().getWindow().getDecorView();
        ViewGroup rootView = decorView.findViewById(android.R.id.content);
        BlurHelper blurHelper = new BlurHelper(blurView, rootView, blurView.overlayColor);

        // The existing controller is destroyed before the helper replaces it, so only one
        // controller is left attached to blurView.
        blurView.blurController.destroy();
        blurView.blurController = blurHelper;

        // The helper gets the window background, a RenderScript blur and radius 20 first; blurring
        // is switched on only after all of them are set.
        Drawable windowBackground = decorView.getBackground();
        blurHelper.backgroundDrawable = windowBackground;
        blurHelper.blurAlgorithm = new RenderScriptBlur(getContext());
        blurHelper.blurRadius = 20.0f;
        blurHelper.setBlurEnabled(true);

        recyclerView.setAdapter(new TextListAdapter(menuItems, new SelectionCallback(7, this)));
        // The result is discarded; the call only throws IllegalStateException when the fragment
        // has no context.
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        backButton.setOnClickListener(new ButtonClickListener(9, this));
        return view;

    }
}
