/*
 * Holds a ConstraintLayout root with an ImageView and a message TextView. bind looks up iv_dot and
 * then tv_message and builds the holder only if both are present; otherwise it throws
 * NullPointerException with the resource name of the first one missing. Both inflate overloads
 * create the layout detached and pass its root to bind.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ItemHomeAgreementDescriptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivDot;

    @NonNull
    public final TextView tvMessage;

    private ItemHomeAgreementDescriptionBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.ivDot = imageView;
        this.tvMessage = textView;
    }

    @NonNull
    public static ItemHomeAgreementDescriptionBinding bind(@NonNull View view) {
        // If iv_dot is missing, tv_message is never searched, so a layout that lacks both reports
        // only iv_dot.
        int resourceId = ViewIds.iv_dot;
        ImageView imageView = ViewBindings.findChildViewById(view, resourceId);
        if (imageView != null) {
            resourceId = ViewIds.tv_message;
            TextView textView = ViewBindings.findChildViewById(view, resourceId);
            if (textView != null) {
                return new ItemHomeAgreementDescriptionBinding((ConstraintLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resourceId)));
    }

    @NonNull
    public static ItemHomeAgreementDescriptionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemHomeAgreementDescriptionBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // With z true the root is added to viewGroup after inflation, so viewGroup must then be
        // non-null. With z false the caller must attach getRoot() itself.
        View root = layoutInflater.inflate(LayoutIds.item_home_agreement_description, viewGroup, false);
        if (z) {
            viewGroup.addView(root);
        }
        return ItemHomeAgreementDescriptionBinding.bind(root);
    }
}
