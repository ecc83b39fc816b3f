/*
 * Abstract data binding for the map tag layout, with no view fields or variables of its own. Each
 * static factory either inflates the layout or binds an already-inflated view. The overloads
 * without a component argument pass DataBindingUtil's default component to the deprecated ones.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class MapTagViewBinding extends ViewDataBinding {
    protected MapTagViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static MapTagViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MapTagViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The result is cast to this class, so the layout must resolve to a subclass of it.
        // attachToRoot is handed to inflation unchanged.
        return (MapTagViewBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.map_tag_view, root, attachToRoot, component);
    }

    @NonNull
    public static MapTagViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MapTagViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and unattached, leaving the caller to add the root view.
        return (MapTagViewBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.map_tag_view, null, false, component);
    }

    public static MapTagViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MapTagViewBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that is already inflated rather than creating a new one.
        return (MapTagViewBinding) ViewDataBinding.bind(component, view, LayoutRes.map_tag_view);
    }
}
