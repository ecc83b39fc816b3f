/*
 * Holds a ConstraintLayout root with a CheckBox and a detail TextView. bind finds checkbox first,
 * then detail, and throws NullPointerException naming the first key it can't find. inflate builds
 * the layout unattached and adds it to viewGroup only when z is true.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ItemHomeAgreementBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final TextView detail;

    private ItemHomeAgreementBinding(@NonNull ConstraintLayout constraintLayout, @NonNull CheckBox checkBox, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.checkbox = checkBox;
        this.detail = textView;
    }

    @NonNull
    public static ItemHomeAgreementBinding bind(@NonNull View view) {
        int resourceId = ViewIds.checkbox;
        CheckBox checkBox = ViewBindings.findChildViewById(view, resourceId);
        if (checkBox != null) {
            resourceId = ViewIds.detail;
            TextView textView = ViewBindings.findChildViewById(view, resourceId);
            if (textView != null) {
                // The root is cast only after both children are found, so a root that is not a
                // ConstraintLayout throws ClassCastException here.
                return new ItemHomeAgreementBinding((ConstraintLayout) view, checkBox, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resourceId)));
    }

    @NonNull
    public static ItemHomeAgreementBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemHomeAgreementBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Passing viewGroup without attaching gives the root layout params from that parent.
        // Attaching during inflate would make inflate return the parent instead of this root,
        // which is why addView is done separately.
        View root = layoutInflater.inflate(LayoutIds.item_home_agreement, viewGroup, false);
        if (z) {
            viewGroup.addView(root);
        }
        return ItemHomeAgreementBinding.bind(root);
    }
}
