/*
 * Binds the pick notice layout, which consists of six included ExpandContentBinding rows exposed
 * as final fields and has no variables of its own. Callers get an instance from the static inflate
 * or bind factories, all tied to the pick notice layout id, and work with each row through its
 * content field.
 */
package app.valet2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.values.LayoutIds;

public abstract class ValetPickNoticeBinding extends ViewDataBinding {
    /**
     * Each of the six fields is the binding of one included expandable row and is fixed once the
     * constructor assigns it.
     */
    @NonNull
    public final ExpandContentBinding content1;
    @NonNull
    public final ExpandContentBinding content2;
    @NonNull
    public final ExpandContentBinding content3;
    @NonNull
    public final ExpandContentBinding content4;
    @NonNull
    public final ExpandContentBinding content5;
    @NonNull
    public final ExpandContentBinding content6;

    /**
     * Receives the six row bindings already built by a subclass and passes the local field count
     * to the base class unchanged.
     */
    protected ValetPickNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ExpandContentBinding content1
        , ExpandContentBinding content2
        , ExpandContentBinding content3
        , ExpandContentBinding content4
        , ExpandContentBinding content5
        , ExpandContentBinding content6
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content1 = content1;
        this.content2 = content2;
        this.content3 = content3;
        this.content4 = content4;
        this.content5 = content5;
        this.content6 = content6;
    }
    /**
     * The overloads without a component supply DataBindingUtil's default component and forward to
     * the deprecated variants that inflate.
     */
    @NonNull
    public static ValetPickNoticeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ValetPickNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ValetPickNoticeBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        // Inflates without a parent and without attaching, so the caller must add the returned
        // root to a hierarchy.
        return (ValetPickNoticeBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_valet_pick_notice, null, false, component);
    }

    @NonNull
    @Deprecated
    public static ValetPickNoticeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ValetPickNoticeBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_valet_pick_notice, root, attachToRoot, component);
    }

    public static ValetPickNoticeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ValetPickNoticeBinding bind(@NonNull View view, Object component) {
        // Wraps a view that already holds the pick notice layout instead of inflating a new one;
        // the cast assumes that layout.
        return (ValetPickNoticeBinding)bind(component, view, LayoutIds.layout_valet_pick_notice);
    }
}
