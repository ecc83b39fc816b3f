/*
 * View binding for a layout whose root is a LinearLayout holding a toolbar and a fragment
 * container. inflate inflates the layout, optionally adds it to a parent, then hands it to bind.
 * bind looks up both children by id and casts them to their widget types. If either child is
 * missing, bind throws a NullPointerException naming that id.
 */
package app.ui.webview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import webview.resources.UserAwareWebViewIds;
import webview.resources.WebViewIds;

public final class UserAwareWebViewBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FragmentContainerView webViewFragment;

    private UserAwareWebViewBinding(@NonNull LinearLayout rootView,
                                    @NonNull Toolbar toolbar, @NonNull FragmentContainerView webViewFragment) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webViewFragment = webViewFragment;
    }

    @NonNull
    public static UserAwareWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserAwareWebViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the parent only supplies layout params. Attaching is
        // done explicitly below, and it requires a non-null parent when attachToParent is true.
        View view = inflater.inflate(UserAwareWebViewIds.user_aware_web_view_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static UserAwareWebViewBinding bind(@NonNull View view) {
        // id always holds the id being looked up, so on failure the message names the first
        // missing view. For example, if the toolbar is found but the fragment container is not,
        // the message names web_view_fragment.
        int id = WebViewIds.toolbar;
        View toolbarView = ViewBindings.findChildViewById(view, id);
        if (toolbarView != null) {
            id = WebViewIds.web_view_fragment;
            View webViewContainerView = ViewBindings.findChildViewById(view, id);
            if (webViewContainerView != null) {
                // The root must be a LinearLayout and the children must have the matching types,
                // or the casts throw ClassCastException.
                return new UserAwareWebViewBinding((LinearLayout) view,
                        (Toolbar) toolbarView,
                        (FragmentContainerView) webViewContainerView);
            }
        }

        String idStr = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idStr));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
