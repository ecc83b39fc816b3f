/*
 * Abstract data binding for the layout_fail_info_content layout that exposes two of its views and
 * a title variable. Every static bind and inflate overload ends in ViewDataBinding.bind or
 * ViewDataBinding.inflateInternal with that layout id. When no component is given, they use
 * DataBindingUtil's default component, and they cast the result to this type. getTitle reads the
 * protected title field, which this class never writes; only a subclass can set it.
 */
package app.valet2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.values.LayoutIds;

public abstract class FailInfoContentBinding extends ViewDataBinding {
    @NonNull
    public final View icInfoDot;
    @NonNull
    public final TextView valetRegisterNoticeTitle;

    /**
     * Called by a concrete subclass with views it has already located; _localFieldCount is passed
     * to ViewDataBinding unchanged as the number of observable slots.
     */
    protected FailInfoContentBinding(Object _bindingComponent, View _root, int _localFieldCount, View icInfoDot, TextView valetRegisterNoticeTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icInfoDot = icInfoDot;
        this.valetRegisterNoticeTitle = valetRegisterNoticeTitle;
    }


    public static FailInfoContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FailInfoContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FailInfoContentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated

    public static FailInfoContentBinding bind(@NonNull View view, Object component) {
        // The cast throws ClassCastException if the binding registered for this layout is not a
        // FailInfoContentBinding.
        return (FailInfoContentBinding) ViewDataBinding.bind(component, view, LayoutIds.layout_fail_info_content);
    }

    @Deprecated
    @NonNull
    public static FailInfoContentBinding inflate(@NonNull LayoutInflater layoutInflater, Object component) {
        // Inflates with a null parent and without attaching, so the root's layout params from the
        // XML are not resolved against any container.
        return (FailInfoContentBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.layout_fail_info_content, null, false, component);
    }

    /**
     * viewGroup may be null. attachToRoot follows the usual LayoutInflater rules.
     */
    @Deprecated
    @NonNull

    public static FailInfoContentBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        return (FailInfoContentBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.layout_fail_info_content, viewGroup, attachToRoot, component);
    }

    /**
     * Abstract, so each concrete binding supplies how a new title is stored and applied.
     */
    public abstract void setTitle(String string);
    public String getTitle() {
        return this.title;
    }

    protected String title;
}
