/*
 * Holds the typed view references and the two string variables, desc and title, for the
 * layout_expand_content_default layout, and offers static ways to build such a binding. Every
 * inflate overload ends in inflateInternal with that one layout id, and DataBindingUtil's default
 * component is filled in when none is given. bind attaches to a view tree that is already
 * inflated. Subclasses supply the setters that push desc and title into the views.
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

public abstract class ExpandContentBinding extends ViewDataBinding {

    // views
    @NonNull
    public final View icInfoDot;
    @NonNull
    public final TextView valetRegisterNoticeDesc;
    @NonNull
    public final TextView valetRegisterNoticeTitle;
    // variables
    protected String desc;
    protected String title;

    /**
     * Keeps the three views a subclass hands in, after the base class has taken root and
     * localFieldCount; the fields are final, so these references stay fixed for the life of the
     * binding.
     */
    protected ExpandContentBinding(Object component, View root, int localFieldCount, View icInfoDot, TextView valetRegisterNoticeDesc, TextView valetRegisterNoticeTitle) { super(component, root, localFieldCount);
        this.icInfoDot = icInfoDot;
        this.valetRegisterNoticeDesc = valetRegisterNoticeDesc;
        this.valetRegisterNoticeTitle = valetRegisterNoticeTitle; }

    @NonNull
    public static ExpandContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ExpandContentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ExpandContentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return inflateInternal(inflater, LayoutIds.layout_expand_content_default, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ExpandContentBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        // Passes a null parent with attachToRoot false, so the new view tree comes back
        // unattached.
        return inflateInternal(inflater, LayoutIds.layout_expand_content_default, null, false, component);
    }

    public static ExpandContentBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ExpandContentBinding bind(@NonNull View root, Object component) {
        // The cast holds only if root was inflated from layout_expand_content_default, because
        // ViewDataBinding.bind finds the binding class from that layout id.
        return (ExpandContentBinding) ViewDataBinding.bind(component, root, LayoutIds.layout_expand_content_default);
    }

    public abstract void setDesc(String Desc);

    public abstract void setTitle(String Title);

    public String getDesc() {
        return this.desc;
    }

    public String getTitle() {
        return this.title;
    }
}
