/*
 * Gives typed access to an inflated recent-search edit row: one image view, one title text view
 * and a bindable item of type GridEntry.StationEdit. Callers either inflate the layout through the
 * static inflate overloads or wrap a view that is already inflated through bind, and both routes
 * go through the data binding library to build the concrete binding. After that, setItem supplies
 * the row's data, and the concrete binding pushes it into the two views on its next binding pass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;
import app.bookmark.GridEntry;

public abstract class ItemBookmarkRecentSearchEditBinding extends ViewDataBinding {
    @NonNull
    public final ImageView cbRecentSearch;
    @NonNull
    public final TextView tvRecentStationTitle;
    /**
     * Current row data. It may be null, is returned by getItem, and is read by the concrete
     * binding each time it binds.
     */
    @Bindable
    protected GridEntry.StationEdit item;

    protected ItemBookmarkRecentSearchEditBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView cbRecentSearch, TextView tvRecentStationTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbRecentSearch = cbRecentSearch;
        this.tvRecentStationTitle = tvRecentStationTitle;
    }

    /**
     * The implementing class also marks the item dirty and schedules a rebind, so the views catch
     * up with the new value.
     */
    public abstract void setItem(@Nullable GridEntry.StationEdit item);

    @Nullable
    public GridEntry.StationEdit getItem() {
        return item;
    }

    /**
     * Delegates with the default binding component. When attachToRoot is false, the parent only
     * supplies layout parameters.
     */
    @NonNull
    public static ItemBookmarkRecentSearchEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemBookmarkRecentSearchEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.item_bookmark_recent_search_edit, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * itself.
     */
    @NonNull
    public static ItemBookmarkRecentSearchEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemBookmarkRecentSearchEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.item_bookmark_recent_search_edit, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from this layout, using the default binding
     * component.
     */
    @NonNull
    public static ItemBookmarkRecentSearchEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemBookmarkRecentSearchEditBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Looks up the binding for this layout id and narrows the general result to this type.
        return (ItemBookmarkRecentSearchEditBinding)bind(component, view, LayoutIds.item_bookmark_recent_search_edit);
    }
}
