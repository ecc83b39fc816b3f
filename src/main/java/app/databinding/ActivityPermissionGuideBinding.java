/*
 * Wraps the inflated activity_permission_guide view tree in typed fields. inflate builds the tree
 * from the layout resource and passes its root to bind. bind finds the one required child by id
 * and wraps it in its own binding. A missing child ends in an exception naming the absent id, so a
 * returned binding has both fields set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

/**
 * View binding for the activity_permission_guide layout.
 */
public final class ActivityPermissionGuideBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final PermissionGuideBinding layoutPermissionGuide;

    /**
     * Private, so the only instances are those made by bind after it has found the child view.
     */
    private ActivityPermissionGuideBinding(@NonNull RelativeLayout rootView,
            @NonNull PermissionGuideBinding layoutPermissionGuide) {
        this.rootView = rootView;
        this.layoutPermissionGuide = layoutPermissionGuide;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned root is the layout's own root, then attaches
        // by hand; parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(LayoutRes.activity_permission_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPermissionGuideBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labelled block falls through to the error path with id still
        // holding the lookup that failed.
        missingId: {
            id = ViewIds2.layout_permission_guide;
            View layoutPermissionGuide = ViewBindings.findChildViewById(rootView, id);
            if (layoutPermissionGuide == null) {
                break missingId;
            }
            PermissionGuideBinding binding_layoutPermissionGuide = PermissionGuideBinding.bind(layoutPermissionGuide);

            // The cast requires the layout's root element to be a RelativeLayout.
            return new ActivityPermissionGuideBinding((RelativeLayout) rootView, binding_layoutPermissionGuide);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
