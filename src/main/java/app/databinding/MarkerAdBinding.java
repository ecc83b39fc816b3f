/*
 * Inflates the marker-ad layout and exposes its root FrameLayout and its iv_marker ImageView as a
 * view binding. Both inflate overloads end in bind, which searches the root's children for the
 * image view and throws when it is absent, so every returned binding holds both views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

public final class MarkerAdBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivMarker;

    private MarkerAdBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivMarker) {
        this.rootView = rootView;
        this.ivMarker = ivMarker;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarkerAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MarkerAdBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches by itself. When attachToParent is true the view is added below,
        // so parent must then be non-null.
        View root = inflater.inflate(LayoutRes.layout_marker_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MarkerAdBinding bind(@NonNull View rootView) {
        int id;
        // Leaving the labeled block with break skips the return and reaches the error path with id
        // still holding the id that was looked up.
        missingId: {
            id = ViewIds2.iv_marker;
            ImageView ivMarker = ViewBindings.findChildViewById(rootView, id);
            if (ivMarker == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a FrameLayout.
            return new MarkerAdBinding((FrameLayout) rootView, ivMarker);
        }
        // The id is turned into its resource name so the exception message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
