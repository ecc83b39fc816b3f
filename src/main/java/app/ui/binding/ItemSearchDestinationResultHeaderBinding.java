/*
 * Gives typed access to a search-destination header row, with one title text view and a bindable
 * item of type SearchDestinationItem.EmptyItem. Callers create it through inflate or wrap an
 * existing view through bind, and both are handled by the data binding library. The implementing
 * binding supplies setItem.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;
import app.search.SearchDestinationItem;

public abstract class ItemSearchDestinationResultHeaderBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvSearchResultTitle;
    /**
     * Header data, null until it is set. It is returned by getItem.
     */
    @Bindable
    protected SearchDestinationItem.EmptyItem item;

    protected ItemSearchDestinationResultHeaderBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView tvSearchResultTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvSearchResultTitle = tvSearchResultTitle;
    }

    /**
     * What the item does to the views is left to the implementing class.
     */
    public abstract void setItem(@Nullable SearchDestinationItem.EmptyItem item);

    @Nullable
    public SearchDestinationItem.EmptyItem getItem() {
        return item;
    }

    /**
     * Delegates with the default binding component. When attachToRoot is false, the parent only
     * supplies layout parameters.
     */
    @NonNull
    public static ItemSearchDestinationResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemSearchDestinationResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument fixes inflateInternal's generic result to this binding type.
        return ViewDataBinding.<ItemSearchDestinationResultHeaderBinding>inflateInternal(inflater, LayoutIds.item_search_destination_result_header, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root
     * view.
     */
    @NonNull
    public static ItemSearchDestinationResultHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemSearchDestinationResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ItemSearchDestinationResultHeaderBinding>inflateInternal(inflater, LayoutIds.item_search_destination_result_header, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from this layout, using the default binding
     * component.
     */
    @NonNull
    public static ItemSearchDestinationResultHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemSearchDestinationResultHeaderBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Looks up the binding for this layout id and narrows the general result to this type.
        return (ItemSearchDestinationResultHeaderBinding)bind(component, view, LayoutIds.item_search_destination_result_header);
    }
}
