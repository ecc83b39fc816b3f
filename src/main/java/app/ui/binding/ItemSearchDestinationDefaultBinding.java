package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;
import app.search.RecentSearchItem;

/**
 * Binding for item_search_destination_default: a recent destination's name and address, driven by
 * the item variable, and the arrive label that the holder sets.
 */
public abstract class ItemSearchDestinationDefaultBinding extends ViewDataBinding
{
    @NonNull
    public final TextView tvArrive;
    /**
     * Holds the last value passed to setItem, or null before that. The subclass reads it on every
     * rebind.
     */
    protected RecentSearchItem item;
    @NonNull
    public final TextView tvRecentDestinationAddr;
    @NonNull
    public final TextView tvRecentDestinationName;

    protected ItemSearchDestinationDefaultBinding(final Object bindingComponent, final View view, final int localFieldCount, final TextView tvArrive, final TextView tvRecentDestinationAddr, final TextView tvRecentDestinationName) {
        super(bindingComponent, view, localFieldCount);
        this.tvArrive = tvArrive;
        this.tvRecentDestinationAddr = tvRecentDestinationAddr;
        this.tvRecentDestinationName = tvRecentDestinationName;
    }

    public static ItemSearchDestinationDefaultBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemSearchDestinationDefaultBinding bind(@NonNull final View view, final Object bindingComponent) {
        return (ItemSearchDestinationDefaultBinding)ViewDataBinding.bind(bindingComponent, view, LayoutIds.item_search_destination_default);
    }

    @NonNull
    public static ItemSearchDestinationDefaultBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSearchDestinationDefaultBinding inflate(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSearchDestinationDefaultBinding inflate(@NonNull final LayoutInflater layoutInflater, final Object bindingComponent) {
        return (ItemSearchDestinationDefaultBinding)ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.item_search_destination_default, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ItemSearchDestinationDefaultBinding inflate(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final Object bindingComponent) {
        return (ItemSearchDestinationDefaultBinding)ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.item_search_destination_default, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * Returns the stored item without scheduling a rebind.
     */
    public RecentSearchItem getItem() {
        return this.item;
    }

    /**
     * Implementations must store the item and schedule a rebind, so the texts follow it.
     */
    public abstract void setItem(final RecentSearchItem item);
}
