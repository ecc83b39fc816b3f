/*
 * Holds a ConstraintLayout root and the one BaseWebView inside it. Both inflate overloads inflate
 * the layout unattached, add it to the parent if asked, and hand the root to bind. bind looks up
 * the web view by key and throws NullPointerException naming that key if the view is absent.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.ui.webview.BaseWebView;

import res.LayoutIds;
import res.ViewIds;

public final class ActivityIdentityVerificationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BaseWebView webView;

    private ActivityIdentityVerificationBinding(@NonNull ConstraintLayout constraintLayout, @NonNull BaseWebView baseWebView) {
        this.rootView = constraintLayout;
        this.webView = baseWebView;
    }

    @NonNull
    public static ActivityIdentityVerificationBinding bind(@NonNull View view) {
        int resourceId = ViewIds.web_view;
        BaseWebView baseWebView = ViewBindings.findChildViewById(view, resourceId);
        if (baseWebView != null) {
            // The root is cast, so a root of any other type fails with ClassCastException even
            // after the child was found.
            return new ActivityIdentityVerificationBinding((ConstraintLayout) view, baseWebView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resourceId)));
    }

    @NonNull
    public static ActivityIdentityVerificationBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityIdentityVerificationBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Passing viewGroup lets it set the root's layout params. addView runs only when z is
        // true, so z true with a null viewGroup throws.
        View root = layoutInflater.inflate(LayoutIds.activity_identity_verification, viewGroup, false);
        if (z) {
            viewGroup.addView(root);
        }
        return ActivityIdentityVerificationBinding.bind(root);
    }
}
