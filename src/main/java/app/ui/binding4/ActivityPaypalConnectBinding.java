/*
 * Holds a ConstraintLayout root and the LottieAnimationView inside it. inflate builds the layout,
 * attaches it if asked, and passes the root to bind. bind fails fast if the animation view is
 * absent, then casts the root and builds the holder.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import res.LayoutIds;
import res.ViewIds;

public final class ActivityPaypalConnectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final LottieAnimationView ivProgress;

    private ActivityPaypalConnectBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView ivProgress
    ) {
        this.rootView = rootView;
        this.ivProgress = ivProgress;
    }

    @NonNull
    public static ActivityPaypalConnectBinding bind(@NonNull View view) {
        int resourceId = ViewIds.iv_progress;
        LottieAnimationView ivProgress = ViewBindings.findChildViewById(view, resourceId);
        // This check runs before the cast, so a missing child is reported as NullPointerException
        // with the key's resource name even when the root is also of the wrong type.
        if (ivProgress == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resourceId)));
        }
        return new ActivityPaypalConnectBinding((ConstraintLayout) view, ivProgress);
    }

    @NonNull
    public static ActivityPaypalConnectBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // A null parent and false mean the root comes back detached, with no layout params taken
        // from a parent.
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPaypalConnectBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View root = layoutInflater.inflate(LayoutIds.activity_paypal_connect, viewGroup, false);
        if (z) {
            viewGroup.addView(root);
        }
        return ActivityPaypalConnectBinding.bind(root);
    }
}
