/*
 * Binds the notice layout: it exposes the info-dot view and the title text view as final fields
 * and holds a title string that subclasses push into those views. Callers get an instance from the
 * static inflate or bind factories, which all resolve to the notice layout id, and then call
 * setTitle. getTitle returns whatever the last setTitle stored, or null before any call.
 */
package app.valet2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.values.LayoutIds;

public abstract class NoticeBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View icInfoDot;
    @NonNull
    public final android.widget.TextView valetRegisterNoticeTitle;
    /**
     * Written only by the subclass's setTitle and read back when the subclass rebinds the title
     * view.
     */
    protected String title;

    /**
     * Takes views the subclass has already located in the inflated hierarchy and passes the local
     * field count straight to the base class.
     */
    protected NoticeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View icInfoDot
        , android.widget.TextView valetRegisterNoticeTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icInfoDot = icInfoDot;
        this.valetRegisterNoticeTitle = valetRegisterNoticeTitle;
    }
    public abstract void setTitle(String title);
    public String getTitle() {
        return title;
    }

    /**
     * The overloads without a component argument supply DataBindingUtil's default component and
     * forward to the deprecated variants, which do the inflation.
     */
    @NonNull
    public static NoticeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NoticeBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        // A null parent with attachToRoot false leaves the inflated notice layout unattached, so
        // the caller must add the returned root itself.
        return (NoticeBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_notice, null, false, component);
    }

    @NonNull
    @Deprecated
    public static NoticeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (NoticeBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_notice, root, attachToRoot, component);
    }

    public static NoticeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static NoticeBinding bind(@NonNull View view, Object component) {
        // Wraps a view that already holds the notice layout instead of inflating one; the cast
        // assumes the view came from that layout.
        return (NoticeBinding)bind(component, view, LayoutIds.layout_notice);
    }
}
