/*
 * Gives typed access to an inflated bookmark placeholder row. Its only binding is an item of type
 * GridEntry.PlaceHolder, and it exposes no child views. The static inflate and bind overloads all
 * go through the data binding library, which builds the binding. What setItem does with the item
 * is up to the implementing class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.bookmark.GridEntry;
import app.resources6.LayoutIds;

public abstract class ItemBookmarkRecentSearchPlaceholderBinding extends ViewDataBinding {
    /**
     * Row data, null until it is set. It is held for the implementing class and returned by
     * getItem.
     */
    @Bindable
    protected GridEntry.PlaceHolder item;

    protected ItemBookmarkRecentSearchPlaceholderBinding(Object _bindingComponent, View _root,
            int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItem(@Nullable GridEntry.PlaceHolder item);

    @Nullable
    public GridEntry.PlaceHolder getItem() {
        return item;
    }

    /**
     * Delegates with the default binding component. When attachToRoot is false, the parent only
     * lends its layout parameters.
     */
    @NonNull
    public static ItemBookmarkRecentSearchPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemBookmarkRecentSearchPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.item_bookmark_recent_search_placeholder, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, leaving the caller to place the returned root
     * view.
     */
    @NonNull
    public static ItemBookmarkRecentSearchPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemBookmarkRecentSearchPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.item_bookmark_recent_search_placeholder, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from this layout, using the default binding
     * component.
     */
    @NonNull
    public static ItemBookmarkRecentSearchPlaceholderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemBookmarkRecentSearchPlaceholderBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Looks up the binding for this layout id and narrows the general result to this type.
        return (ItemBookmarkRecentSearchPlaceholderBinding)bind(component, view, LayoutIds.item_bookmark_recent_search_placeholder);
    }
}
