/*
 * Binding for an item layout that holds an icon, a name text and a trailing divider view, inflated
 * from the search_suggestion_text_item layout resource. Each inflate and bind overload without a
 * component argument passes DataBindingUtil's default component to the matching deprecated
 * overload. That overload does the work through ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class BaseIconNameDividerBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivIcon;


    @NonNull
    public final TextView tvName;


    @NonNull
    public final View vLastDivide;


    /**
     * Called by a concrete subclass once it has mapped the layout's views. The three views are
     * stored in final fields, so callers can keep these references for the binding's whole life.
     */
    protected BaseIconNameDividerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivIcon
        , TextView tvName
        , View vLastDivide
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.tvName = tvName;
        this.vLastDivide = vLastDivide;
    }

    /**
     * When root is given and attachToRoot is false, root only supplies layout parameters, and the
     * returned binding's root is not added to it.
     */
    @NonNull
    public static BaseIconNameDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BaseIconNameDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (BaseIconNameDividerBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutRes.search_suggestion_text_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static BaseIconNameDividerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BaseIconNameDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (BaseIconNameDividerBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutRes.search_suggestion_text_item, null, false, bindingComponent);
    }

    /**
     * Wraps a view that is already inflated instead of inflating a new one; the cast in the
     * overload below assumes the view came from search_suggestion_text_item.
     */
    public static BaseIconNameDividerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BaseIconNameDividerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (BaseIconNameDividerBinding)bind(bindingComponent, view, LayoutRes.search_suggestion_text_item);
    }

}
