/*
 * Declares the edit-mode recent-destination row's view references and its RecentSearchEditItem
 * variable. It also provides static bind and inflate entry points for the
 * item_search_destination_edit layout. Each overload without a component argument adds
 * DataBindingUtil's default component and forwards. The library creates the concrete binding, and
 * the result is cast to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;
import app.search.RecentSearchEditItem;

public abstract class ItemSearchDestinationEditBinding2 extends ViewDataBinding
{
    @NonNull
    public final ImageView cbRecentSearch;
    /**
     * Read by the subclass's executeBindings; change it only through setItem so that a rebind is
     * scheduled.
     */
    protected RecentSearchEditItem item;
    @NonNull
    public final TextView tvRecentDestinationAddr;
    @NonNull
    public final TextView tvRecentDestinationName;
    
    /**
     * The subclass resolves the views before this runs; localFieldCount is the number of
     * observable fields the library tracks for this binding.
     */
    protected ItemSearchDestinationEditBinding2(final Object bindingComponent, final View view, final int localFieldCount, final ImageView cbRecentSearch, final TextView tvRecentDestinationAddr, final TextView tvRecentDestinationName) {
        super(bindingComponent, view, localFieldCount);
        this.cbRecentSearch = cbRecentSearch;
        this.tvRecentDestinationAddr = tvRecentDestinationAddr;
        this.tvRecentDestinationName = tvRecentDestinationName;
    }
    
    public static ItemSearchDestinationEditBinding2 bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static ItemSearchDestinationEditBinding2 bind(@NonNull final View view, final Object bindingComponent) {
        // The view must be the root of item_search_destination_edit for the cast to hold.
        return (ItemSearchDestinationEditBinding2)ViewDataBinding.bind(bindingComponent, view, LayoutIds.item_search_destination_edit);
    }
    
    @NonNull
    public static ItemSearchDestinationEditBinding2 inflate(@NonNull final LayoutInflater layoutInflater) {
        // The root is inflated without a parent and not attached.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ItemSearchDestinationEditBinding2 inflate(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    @NonNull
    public static ItemSearchDestinationEditBinding2 inflate(@NonNull final LayoutInflater layoutInflater, final Object bindingComponent) {
        return (ItemSearchDestinationEditBinding2)ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.item_search_destination_edit, null, false, bindingComponent);
    }
    
    @Deprecated
    @NonNull
    public static ItemSearchDestinationEditBinding2 inflate(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final Object bindingComponent) {
        // When attachToParent is true, the inflater adds the root to viewGroup.
        return (ItemSearchDestinationEditBinding2)ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.item_search_destination_edit, viewGroup, attachToParent, bindingComponent);
    }
    
    public RecentSearchEditItem getItem() {
        return this.item;
    }
    
    /**
     * Implementations store the item, mark it dirty and request a rebind.
     */
    public abstract void setItem(final RecentSearchEditItem item);
}
