/*
 * Binds the main notice layout, which consists of seven included notice-row bindings exposed as
 * final fields and has no variables of its own. Callers get an instance through the static inflate
 * or bind factories, all keyed to the main notice layout id, and reach each row through its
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

public abstract class ValetMainNoticeBinding extends ViewDataBinding {
    /**
     * Each of the seven fields holds the binding of one included row; the subclass fills content1
     * to content7 from bindings indexes 1 to 7 in order.
     */
    @NonNull
    public final MainNoticeContentBinding content1;
    @NonNull
    public final MainNoticeContentBinding content2;
    @NonNull
    public final MainNoticeContentBinding content3;
    @NonNull
    public final MainNoticeContentBinding content4;
    @NonNull
    public final MainNoticeContentBinding content5;
    @NonNull
    public final MainNoticeContentBinding content6;
    @NonNull
    public final MainNoticeContentBinding content7;

    /**
     * Receives the seven child bindings already built by the subclass; the local field count is
     * passed through unchanged.
     */
    protected ValetMainNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MainNoticeContentBinding content1
        , MainNoticeContentBinding content2
        , MainNoticeContentBinding content3
        , MainNoticeContentBinding content4
        , MainNoticeContentBinding content5
        , MainNoticeContentBinding content6
        , MainNoticeContentBinding content7
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content1 = content1;
        this.content2 = content2;
        this.content3 = content3;
        this.content4 = content4;
        this.content5 = content5;
        this.content6 = content6;
        this.content7 = content7;
    }
    /**
     * The overloads without a component use DataBindingUtil's default component and delegate to
     * the deprecated variants that inflate.
     */
    @NonNull
    public static ValetMainNoticeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ValetMainNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ValetMainNoticeBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        // A null parent with attachToRoot false means the returned root is not yet in any view
        // hierarchy.
        return (ValetMainNoticeBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_valet_main_notice, null, false, component);
    }

    @NonNull
    @Deprecated
    public static ValetMainNoticeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ValetMainNoticeBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_valet_main_notice, root, attachToRoot, component);
    }

    public static ValetMainNoticeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ValetMainNoticeBinding bind(@NonNull View view, Object component) {
        // Binds to an existing main notice view instead of inflating; the cast assumes the view
        // holds that layout.
        return (ValetMainNoticeBinding)bind(component, view, LayoutIds.layout_valet_main_notice);
    }
}
