/*
 * Wraps a layout with a ConstraintLayout root and exposes six of its children as final fields.
 * Both inflate overloads build the layout and pass its root to bind, which finds each child by key
 * and throws on the first one missing. bind can also be called on a view that was inflated
 * elsewhere.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ActivityHomeAgreementsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox agreeAll;

    @NonNull
    public final Button later;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final Button submit;

    @NonNull
    public final TextView title;

    @NonNull
    public final View vAgreeAll;

    private ActivityHomeAgreementsBinding(@NonNull ConstraintLayout constraintLayout, @NonNull CheckBox checkBox, @NonNull Button button, @NonNull RecyclerView recyclerView, @NonNull Button button2, @NonNull TextView textView, @NonNull View view) {
        this.rootView = constraintLayout;
        this.agreeAll = checkBox;
        this.later = button;
        this.list = recyclerView;
        this.submit = button2;
        this.title = textView;
        this.vAgreeAll = view;
    }

    @NonNull
    public static ActivityHomeAgreementsBinding bind(@NonNull View view) {
        // resourceId is reassigned before each lookup, so after a null lookup it still holds that
        // view's key and the exception names the first missing view. For example, if later is
        // absent, the message names later's key, and submit, title and v_agree_all are never
        // searched.
        int resourceId = ViewIds.agree_all;
        CheckBox checkBox = ViewBindings.findChildViewById(view, resourceId);
        if (checkBox != null) {
            resourceId = ViewIds.later;
            Button button = ViewBindings.findChildViewById(view, resourceId);
            if (button != null) {
                resourceId = ViewIds.list;
                RecyclerView recyclerView = ViewBindings.findChildViewById(view, resourceId);
                if (recyclerView != null) {
                    resourceId = ViewIds.submit;
                    Button button2 = ViewBindings.findChildViewById(view, resourceId);
                    if (button2 != null) {
                        resourceId = ViewIds.title;
                        TextView textView = ViewBindings.findChildViewById(view, resourceId);
                        if (textView != null) {
                            resourceId = ViewIds.v_agree_all;
                            View vAgreeAll = ViewBindings.findChildViewById(view, resourceId);
                            if (vAgreeAll != null) {
                                // The root itself is cast, so a root that is not a
                                // ConstraintLayout throws ClassCastException here even when every
                                // child was found.
                                return new ActivityHomeAgreementsBinding((ConstraintLayout) view, checkBox, button, recyclerView, button2, textView, vAgreeAll);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resourceId)));
    }

    @NonNull
    public static ActivityHomeAgreementsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes a null parent and false, so the root comes back detached with no parent-derived
        // layout params, and the caller must add getRoot() to a container itself.
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityHomeAgreementsBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The layout is always inflated unattached and only added by hand when z is true, so the
        // binding wraps the layout's own root and not the parent. viewGroup must be non-null when
        // z is true; whenever it is non-null, it supplies the layout params.
        View root = layoutInflater.inflate(LayoutIds.activity_home_agreements, viewGroup, false);
        if (z) {
            viewGroup.addView(root);
        }
        return ActivityHomeAgreementsBinding.bind(root);
    }
}
