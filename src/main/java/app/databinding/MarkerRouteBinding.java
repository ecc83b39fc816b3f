/*
 * Wraps the route marker layout's root and its two marker images in typed fields. inflate builds
 * the view tree from the layout resource and passes it to bind. bind looks up each image by id in
 * turn and returns a binding only when both are found; otherwise it throws an exception naming the
 * first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

/**
 * View binding for the layout_marker_route_default_goal layout.
 */
public final class MarkerRouteBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivMarkerGoal;

    @NonNull
    public final ImageView ivMarkerParkingPass;

    private MarkerRouteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMarkerGoal,
            @NonNull ImageView ivMarkerParkingPass) {
        this.rootView = rootView;
        this.ivMarkerGoal = ivMarkerGoal;
        this.ivMarkerParkingPass = ivMarkerParkingPass;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarkerRouteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MarkerRouteBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and then adds the view itself, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(LayoutRes.layout_marker_route_default_goal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MarkerRouteBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup so the error path after the labelled block reports the
            // exact view that was absent; e.g. if the goal image is found but the parking image is
            // not, the message names iv_marker_parking_pass.
            id = ViewIds2.iv_marker_goal;
            ImageView ivMarkerGoal = ViewBindings.findChildViewById(rootView, id);
            if (ivMarkerGoal == null) {
                break missingId;
            }

            id = ViewIds2.iv_marker_parking_pass;
            ImageView ivMarkerParkingPass = ViewBindings.findChildViewById(rootView, id);
            if (ivMarkerParkingPass == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a ConstraintLayout.
            return new MarkerRouteBinding((ConstraintLayout) rootView, ivMarkerGoal,
                    ivMarkerParkingPass);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
