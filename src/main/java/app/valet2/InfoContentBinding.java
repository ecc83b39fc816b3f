/*
 * A typed binding base for the info-content layout: it holds the layout's dot view, its title
 * TextView and a nullable title string, and leaves setTitle to a subclass that schedules the
 * rebind. Every static inflate and bind helper ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with LayoutIds.layout_info_content. The overloads that take no component
 * fill in DataBindingUtil.getDefaultComponent().
 */
package app.valet2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.values.LayoutIds;

public abstract class InfoContentBinding extends ViewDataBinding {
    // views
    @NonNull
    public final View icInfoDot;
    @NonNull
    public final TextView valetRegisterNoticeTitle;
    // variables
    protected String title;

    /**
     * Subclasses pass in views already resolved from the inflated tree, and _localFieldCount is
     * the number of observable fields the subclass tracks.
     */
    protected InfoContentBinding(Object _bindingComponent, View _root, int _localFieldCount, View icInfoDot
        , TextView valetRegisterNoticeTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icInfoDot = icInfoDot;
        this.valetRegisterNoticeTitle = valetRegisterNoticeTitle;
    }

    //getters and abstract setters

    //...Title
    public String getTitle() { return title; }

    /**
     * Implementations store the value, which may be null, and mark it dirty so the title TextView
     * is rewritten on the next binding pass.
     */
    public abstract void setTitle(@Nullable String Title);

    // static methods

    @NonNull
    public static InfoContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static InfoContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static InfoContentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object _bindingComponent) {
        // Passes a null parent and false, so the returned root is not attached to any ViewGroup
        // and the caller must add it somewhere.
        return (InfoContentBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_info_content, null, false, _bindingComponent);
    }

    @Deprecated
    @NonNull
    public static InfoContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object _bindingComponent) {
        return (InfoContentBinding) ViewDataBinding.inflateInternal(inflater,  LayoutIds.layout_info_content, root, attachToRoot, _bindingComponent);
    }
    public static InfoContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static InfoContentBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // The view must be the root of a layout_info_content tree; otherwise the cast to this type
        // can fail.
        return (InfoContentBinding)ViewDataBinding.bind(_bindingComponent, view, LayoutIds.layout_info_content);
    }
}
