/*
 * Gives typed references to the seven id-bearing views of one row of the
 * melneno_item_insurance_catalog_select layout: an icon, a title and a description, a switch, a
 * "more" icon, a title-end group and the row's container. Static factories inflate the row layout
 * or bind an existing row view. Each one hands this layout's id to ViewDataBinding, so the library
 * builds the concrete binding. The overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package melneno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources3.MelneNoLayouts;

public abstract class MelnenoItemInsuranceCatalogSelectBinding extends ViewDataBinding {
    @NonNull
    public final TextView catalogDesc;
    @NonNull
    public final ImageView catalogIcon;
    @NonNull
    public final ImageView catalogMore;
    /**
     * A SwitchCompat, so it holds an on/off state, unlike the two ImageView fields.
     */
    @NonNull
    public final SwitchCompat catalogSwitch;
    @NonNull
    public final TextView catalogTitle;
    /**
     * The subclass fills this from slot 0 of its bindings array, which is the row's root view.
     */
    @NonNull
    public final ConstraintLayout itemContainer;
    @NonNull
    public final LinearLayoutCompat titleEnd;

    /**
     * The subclass passes views in this parameter order; the order, not the view ids, decides
     * which argument becomes which field.
     */
    protected MelnenoItemInsuranceCatalogSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView catalogDesc, ImageView catalogIcon, ImageView catalogMore, SwitchCompat catalogSwitch,
            TextView catalogTitle, ConstraintLayout itemContainer, LinearLayoutCompat titleEnd) {
        super(_bindingComponent, _root, _localFieldCount);
        this.catalogDesc = catalogDesc;
        this.catalogIcon = catalogIcon;
        this.catalogMore = catalogMore;
        this.catalogSwitch = catalogSwitch;
        this.catalogTitle = catalogTitle;
        this.itemContainer = itemContainer;
        this.titleEnd = titleEnd;
    }

    /**
     * Binds a row view that is already inflated, using the default component.
     */
    public static MelnenoItemInsuranceCatalogSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passing the parent with attachToRoot false gives the row its layout params without adding
     * it; a RecyclerView adds its rows itself.
     */
    @NonNull
    public static MelnenoItemInsuranceCatalogSelectBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MelnenoItemInsuranceCatalogSelectBinding bind(@NonNull View view, Object bindingComponent) {
        // The layout id decides which binding class comes back, so the cast succeeds only for
        // views of melneno_item_insurance_catalog_select.
        return (MelnenoItemInsuranceCatalogSelectBinding) ViewDataBinding.bind(bindingComponent, view,
                MelneNoLayouts.melneno_item_insurance_catalog_select);
    }

    /**
     * Here the caller chooses the binding component instead of getting the default.
     */
    @Deprecated
    @NonNull
    public static MelnenoItemInsuranceCatalogSelectBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object bindingComponent) {
        return (MelnenoItemInsuranceCatalogSelectBinding) ViewDataBinding.inflateInternal(inflater,
                MelneNoLayouts.melneno_item_insurance_catalog_select, root, attachToRoot, bindingComponent);
    }

    /**
     * With a null parent and attachToRoot false, the row stays detached and its root layout params
     * are not resolved against a parent.
     */
    @NonNull
    public static MelnenoItemInsuranceCatalogSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MelnenoItemInsuranceCatalogSelectBinding inflate(@NonNull LayoutInflater inflater,
            Object bindingComponent) {
        return (MelnenoItemInsuranceCatalogSelectBinding) ViewDataBinding.inflateInternal(inflater,
                MelneNoLayouts.melneno_item_insurance_catalog_select, null, false, bindingComponent);
    }
}
