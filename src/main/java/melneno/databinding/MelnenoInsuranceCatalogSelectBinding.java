/*
 * Gives typed, final references to the container, customToast and recyclerView views of the
 * melneno_insurance_catalog_select layout, plus static factories that inflate that layout or bind
 * a view tree that already exists. Every factory ends in ViewDataBinding.bind or
 * ViewDataBinding.inflateInternal with this layout's id, so the data binding library builds the
 * object that is returned, not this abstract class. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent().
 */
package melneno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources3.MelneNoLayouts;

/**
 * Holds direct references to the three id-bearing views of melneno_insurance_catalog_select, so
 * callers reach them without findViewById lookups.
 */
public abstract class MelnenoInsuranceCatalogSelectBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView customToast;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The subclass calls this with views it has already found by id, in the parameter order shown
     * here; _localFieldCount is the number of observable fields the binding tracks.
     */
    protected MelnenoInsuranceCatalogSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout container, TextView customToast, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.customToast = customToast;
        this.recyclerView = recyclerView;
    }

    /**
     * Wraps a view tree that is already inflated, using the default binding component.
     */
    public static MelnenoInsuranceCatalogSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot false, root only supplies the layout params; with true, the inflated tree
     * is also added to root.
     */
    @NonNull
    public static MelnenoInsuranceCatalogSelectBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MelnenoInsuranceCatalogSelectBinding bind(@NonNull View view, Object bindingComponent) {
        // The layout id picks the binding class that is built, so this cast holds only for a view
        // inflated from melneno_insurance_catalog_select.
        return (MelnenoInsuranceCatalogSelectBinding) ViewDataBinding.bind(bindingComponent, view,
                MelneNoLayouts.melneno_insurance_catalog_select);
    }

    @Deprecated
    @NonNull
    public static MelnenoInsuranceCatalogSelectBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object bindingComponent) {
        return (MelnenoInsuranceCatalogSelectBinding) ViewDataBinding.inflateInternal(inflater,
                MelneNoLayouts.melneno_insurance_catalog_select, root, attachToRoot, bindingComponent);
    }

    /**
     * Passes a null parent and attachToRoot false, so the tree stays detached and its root layout
     * params are not resolved against any parent.
     */
    @NonNull
    public static MelnenoInsuranceCatalogSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MelnenoInsuranceCatalogSelectBinding inflate(@NonNull LayoutInflater inflater,
            Object bindingComponent) {
        return (MelnenoInsuranceCatalogSelectBinding) ViewDataBinding.inflateInternal(inflater,
                MelneNoLayouts.melneno_insurance_catalog_select, null, false, bindingComponent);
    }
}
