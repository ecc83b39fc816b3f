/*
 * Holds only a ConstraintLayout root and looks up no children, so bind can't fail on a missing
 * child; it only checks that the view is non-null and casts it.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import res.LayoutIds;

public final class ItemHomeAgreementDividerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemHomeAgreementDividerBinding(@NonNull ConstraintLayout constraintLayout) {
        this.rootView = constraintLayout;
    }

    @NonNull
    public static ItemHomeAgreementDividerBinding bind(@NonNull View view) {
        // A null view throws NullPointerException with the message rootView; a non-null view of
        // another type throws ClassCastException on the cast below.
        Objects.requireNonNull(view, "rootView");
        return new ItemHomeAgreementDividerBinding((ConstraintLayout) view);
    }

    @NonNull
    public static ItemHomeAgreementDividerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemHomeAgreementDividerBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The layout is inflated unattached so that the returned root is the divider itself, and
        // it is added to viewGroup only when z is true.
        View root = layoutInflater.inflate(LayoutIds.item_home_agreement_divider, viewGroup, false);
        if (z) {
            viewGroup.addView(root);
        }
        return ItemHomeAgreementDividerBinding.bind(root);
    }
}
