package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources4.R;

/**
 * View binding for the marker_image layout: a marker drawn from one loaded image.
 */
public final class MarkerImageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivMarker;

    private MarkerImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivMarker) {
        this.rootView = rootView;
        this.ivMarker = ivMarker;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarkerImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MarkerImageBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.marker_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MarkerImageBinding bind(@NonNull View rootView) {
        int id = R.id.iv_marker;
        ImageView ivMarker = ViewBindings.findChildViewById(rootView, id);
        if (ivMarker == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new MarkerImageBinding((FrameLayout) rootView, ivMarker);
    }
}
