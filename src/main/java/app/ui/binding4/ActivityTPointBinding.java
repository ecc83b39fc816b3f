/*
 * Holds a CoordinatorLayout root with an AppBarLayout, a Toolbar and a FragmentContainerView
 * beneath it. bind looks up the three children in that order and builds the holder only when all
 * are found. Both inflate overloads inflate the layout unattached, add it to viewGroup when z is
 * true, and pass the root to bind.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import res.LayoutIds;
import res.ViewIds;

public final class ActivityTPointBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FragmentContainerView webViewFragment;

    private ActivityTPointBinding(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar, @NonNull FragmentContainerView fragmentContainerView) {
        this.rootView = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
        this.webViewFragment = fragmentContainerView;
    }

    @NonNull
    public static ActivityTPointBinding bind(@NonNull View view) {
        // The nested checks stop at the first null: if app_bar_layout is missing, toolbar and
        // web_view_fragment are not searched, and resourceId still holds app_bar_layout's key for
        // the message.
        int resourceId = ViewIds.app_bar_layout;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(view, resourceId);
        if (appBarLayout != null) {
            resourceId = ViewIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(view, resourceId);
            if (toolbar != null) {
                resourceId = ViewIds.web_view_fragment;
                FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(view, resourceId);
                if (fragmentContainerView != null) {
                    // The root must be a CoordinatorLayout, unlike the ConstraintLayout roots of
                    // the agreement layouts; any other type throws ClassCastException.
                    return new ActivityTPointBinding((CoordinatorLayout) view, appBarLayout, toolbar, fragmentContainerView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resourceId)));
    }

    @NonNull
    public static ActivityTPointBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityTPointBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // viewGroup must be non-null when z is true, because addView is called on it.
        View root = layoutInflater.inflate(LayoutIds.activity_t_point, viewGroup, false);
        if (z) {
            viewGroup.addView(root);
        }
        return ActivityTPointBinding.bind(root);
    }
}
