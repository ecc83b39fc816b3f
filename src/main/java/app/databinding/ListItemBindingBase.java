/*
 * Abstract data binding for the search_suggestion_place_item layout that exposes its icon, name,
 * description and distance text views and two divider views as final fields. Each static bind or
 * inflate overload resolves to the library call that takes a binding component, using
 * DataBindingUtil's default component when none is given, and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class ListItemBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.TextView tvDesc;
    @NonNull
    public final android.widget.TextView tvDist;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.view.View vDescDivide;
    @NonNull
    public final android.view.View vLastDivide;

    /**
     * _localFieldCount is handed to ViewDataBinding unchanged and sets how many observable fields
     * the concrete subclass tracks. The view arguments are stored as given.
     */
    protected ListItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivIcon
        , android.widget.TextView tvDesc
        , android.widget.TextView tvDist
        , android.widget.TextView tvName
        , android.view.View vDescDivide
        , android.view.View vLastDivide
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.tvDesc = tvDesc;
        this.tvDist = tvDist;
        this.tvName = tvName;
        this.vDescDivide = vDescDivide;
        this.vLastDivide = vLastDivide;
    }

    public static ListItemBindingBase bind(@NonNull View view) {
        // Binds a view tree that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemBindingBase inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemBindingBase bind(@NonNull View view, Object _bindingComponent) {
        // The layout id tells the data-binding library which concrete subclass to build for the
        // view; the result is cast to this base type.
        return (ListItemBindingBase)ViewDataBinding.bind(_bindingComponent, view, LayoutRes.search_suggestion_place_item);
    }

    @Deprecated
    @NonNull
    public static ListItemBindingBase inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
        return (ListItemBindingBase)ViewDataBinding.inflateInternal(inflater, LayoutRes.search_suggestion_place_item, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static ListItemBindingBase inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the root view to a
        // container itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListItemBindingBase inflate(@NonNull LayoutInflater inflater, Object _bindingComponent) {
        return (ListItemBindingBase)ViewDataBinding.inflateInternal(inflater, LayoutRes.search_suggestion_place_item, null, false, _bindingComponent);
    }
}
