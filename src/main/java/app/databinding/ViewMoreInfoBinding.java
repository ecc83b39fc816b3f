/*
 * Declares the binding for an info row with an icon ImageView and a NaviTextView, driven by one
 * bindable String variable. Subclasses implement setText, and getText returns the stored field,
 * which is null until set. The factories load the view_more_info layout through ViewDataBinding,
 * with the short overloads passing DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;
import com.brisavik.navi.base.view.NaviTextView;

public abstract class ViewMoreInfoBinding extends ViewDataBinding {

    @NonNull
    public final ImageView infoIc;

    @NonNull
    public final NaviTextView infoText;

    @Bindable
    protected String text;

    /**
     * Both views arrive already located in the layout. localFieldCount is the number of observed
     * slots.
     */
    protected ViewMoreInfoBinding(Object bindingComponent, View root, int localFieldCount, ImageView infoIc, NaviTextView infoText) {
        super(bindingComponent, root, localFieldCount);
        this.infoIc = infoIc;
        this.infoText = infoText;
    }

    public static ViewMoreInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMoreInfoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewMoreInfoBinding bind(@NonNull View view, Object bindingComponent) {
        // Returns the binding for the view as the view_more_info layout. The cast assumes that
        // layout maps to a subclass of this type.
        return (ViewMoreInfoBinding) ViewDataBinding.bind(bindingComponent, view, LayoutRes.view_more_info);
    }

    @Deprecated
    @NonNull
    public static ViewMoreInfoBinding inflate(@NonNull LayoutInflater inflater, Object bindingComponent) {
        return (ViewMoreInfoBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_info, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ViewMoreInfoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return (ViewMoreInfoBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_info, parent, attachToParent, bindingComponent);
    }

    /**
     * Abstract: the base class never writes text, so storing the value and triggering a rebind
     * belong to the implementation.
     */
    public abstract void setText(@Nullable String text);

    @Nullable
    public String getText() {
        return text;
    }
}
