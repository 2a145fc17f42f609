/*
 * Dialog that shows a movie's name, description, resolution and picture. Callers set the four
 * string fields before the view is built; onCreateView binds the text fields and asks ImageLoader
 * to load imageUrl into the rounded image, passing the logo view as well. The view_click area is
 * handed to ButtonClickListener with code 12 and this fragment.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.mellario.tv.R;

import com.makeramen.roundedimageview.RoundedImageView;

import listeners.ButtonClickListener;

import utils.ImageLoader;

public class MovieInfoDialogFragment extends DialogFragment {
    /**
     * Read only in onCreateView, so changes made after the view exists are not shown.
     */
    public String description, movieName, resolution, imageUrl;
    public TextView nameView, descriptionView, resolutionView;
    public ImageView logoView;
    public RoundedImageView movieImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.dlg_movie_info, viewGroup, false);
        nameView = view.findViewById(R.id.txt_name);
        descriptionView = view.findViewById(R.id.txt_description);
        resolutionView = view.findViewById(R.id.txt_resolution);
        logoView = view.findViewById(R.id.image_logo);
        movieImage = view.findViewById(R.id.image_movie);

        // view_click is the only view given a click handler here.
        view.findViewById(R.id.view_click).setOnClickListener(new ButtonClickListener(12, this));

        nameView.setText(movieName);
        descriptionView.setText(description);
        resolutionView.setText(resolution);
        // ImageLoader receives the context, the target image, the address and the logo view
        // together.
        ImageLoader.load(getContext(), movieImage, imageUrl, logoView);

        return view;
    }
}
