/*
 * Base type for the placeholder grid item binding. It offers bind and inflate entry points that go
 * through the data binding library for the item_main_grid_placeholder layout. Overloads without a
 * component argument use DataBindingUtil's default. The single-argument inflate creates an
 * unattached root that the caller must add to a hierarchy.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;

public abstract class ItemMainGridPlaceholderBinding2 extends ViewDataBinding
{
    /**
     * Only forwards to ViewDataBinding; this type holds no view references.
     */
    protected ItemMainGridPlaceholderBinding2(final Object bindingComponent, final View view, final int localFieldCount) {
        super(bindingComponent, view, localFieldCount);
    }
    
    public static ItemMainGridPlaceholderBinding2 bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static ItemMainGridPlaceholderBinding2 bind(@NonNull final View view, final Object bindingComponent) {
        // The result is cast to this type, so the view must come from item_main_grid_placeholder.
        return (ItemMainGridPlaceholderBinding2)ViewDataBinding.bind(bindingComponent, view, LayoutIds.item_main_grid_placeholder);
    }
    
    @NonNull
    public static ItemMainGridPlaceholderBinding2 inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ItemMainGridPlaceholderBinding2 inflate(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    @NonNull
    public static ItemMainGridPlaceholderBinding2 inflate(@NonNull final LayoutInflater layoutInflater, final Object bindingComponent) {
        // No parent and no attach: the caller places the root.
        return (ItemMainGridPlaceholderBinding2)ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.item_main_grid_placeholder, null, false, bindingComponent);
    }
    
    @Deprecated
    @NonNull
    public static ItemMainGridPlaceholderBinding2 inflate(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final Object bindingComponent) {
        // With attachToParent true and a parent, the inflater adds the root to that parent.
        return (ItemMainGridPlaceholderBinding2)ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.item_main_grid_placeholder, viewGroup, attachToParent, bindingComponent);
    }
}
