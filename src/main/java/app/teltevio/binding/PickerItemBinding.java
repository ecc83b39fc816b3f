/*
 * Abstract data-binding base for the teltevio_view_picker_item layout, holding a text view and
 * three background views as final fields that the subclass constructor sets once. Each factory
 * without a component argument supplies DataBindingUtil's default component and forwards to a
 * deprecated overload that takes one. Those overloads call ViewDataBinding.bind or inflateInternal
 * with the picker item layout id and cast the result to this type.
 */
package app.teltevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class PickerItemBinding extends ViewDataBinding {

    @NonNull
    public final NaviTextView pickerItemText;

    @NonNull
    public final View pickerItemTextBg;

    @NonNull
    public final View pickerItemTextBgBottom;

    @NonNull
    public final View pickerItemTextBgTop;

    /**
     * The argument order here (text, background, bottom, top) differs from the slot numbers the
     * subclass gives these views, so each argument must be read from its own slot, not taken in
     * index order.
     */
    protected PickerItemBinding(Object _bindingComponent, View _root, int _localFieldCount, NaviTextView pickerItemText, View pickerItemTextBg, View pickerItemTextBgBottom, View pickerItemTextBgTop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pickerItemText = pickerItemText;
        this.pickerItemTextBg = pickerItemTextBg;
        this.pickerItemTextBgBottom = pickerItemTextBgBottom;
        this.pickerItemTextBgTop = pickerItemTextBgTop;
    }

    /**
     * Binds a view that is already inflated from teltevio_view_picker_item, using DataBindingUtil's
     * default component.
     */
    public static PickerItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PickerItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the view is added to root; root may be null when
        // attachToRoot is false.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PickerItemBinding bind(@NonNull View view, Object _bindingComponent) {
        // ViewDataBinding.bind picks the binder mapped to this layout id, and the cast narrows its
        // result to this base type.
        return (PickerItemBinding)ViewDataBinding.bind(_bindingComponent, view, LayoutRes.teltevio_view_picker_item);
    }

    @NonNull
    public static PickerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PickerItemBinding inflate(@NonNull LayoutInflater inflater, Object _bindingComponent) {
        // A null parent and false leave the item detached and without parent layout params, so the
        // caller must add it.
        return (PickerItemBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.teltevio_view_picker_item, null, false, _bindingComponent);
    }

    @Deprecated
    @NonNull
    public static PickerItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
        return (PickerItemBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.teltevio_view_picker_item, root, attachToRoot, _bindingComponent);
    }
}
