/*
 * A typed binding base for the main notice content layout. It holds the layout's dot view, its
 * title TextView and a nullable title string whose setter a subclass implements to schedule a
 * rebind. Every static helper ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * LayoutIds.layout_main_notice_content, and the short overloads supply
 * DataBindingUtil.getDefaultComponent().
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

public abstract class MainNoticeContentBinding extends ViewDataBinding {
    // views
    @NonNull
    public final View icInfoDot;
    @NonNull
    public final TextView valetRegisterNoticeTitle;
    // variables
    protected String title;

    /**
     * Takes the dot and title views already resolved by the subclass from the inflated tree.
     * _localFieldCount is passed through for ViewDataBinding's bookkeeping of observed fields.
     */
    protected MainNoticeContentBinding(Object _bindingComponent, View _root, int _localFieldCount, View icInfoDot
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
     * Implementations must store the value and request a rebind so that the change reaches the
     * title TextView.
     */
    public abstract void setTitle(@Nullable String Title);

    // static methods

    @NonNull
    public static MainNoticeContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainNoticeContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MainNoticeContentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object _bindingComponent) {
        return (MainNoticeContentBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_main_notice_content, null, false, _bindingComponent);
    }

    @Deprecated
    @NonNull
    public static MainNoticeContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object _bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters, and the inflated tree is
        // returned unattached.
        return (MainNoticeContentBinding) ViewDataBinding.inflateInternal(inflater,  LayoutIds.layout_main_notice_content, root, attachToRoot, _bindingComponent);
    }
    public static MainNoticeContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainNoticeContentBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // The view must be the root of a layout_main_notice_content tree; any other layout makes
        // the cast fail.
        return (MainNoticeContentBinding)ViewDataBinding.bind(_bindingComponent, view, LayoutIds.layout_main_notice_content);
    }
}
