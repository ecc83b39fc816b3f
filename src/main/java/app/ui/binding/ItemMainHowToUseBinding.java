/*
 * Gives typed access to a how-to-use row with two text views, a content text and a tip text. It
 * declares no bindable variable, so callers fill the views directly through the public fields. The
 * inflate overloads create the layout and bind wraps an existing view, both through the data
 * binding library.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;

public abstract class ItemMainHowToUseBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTip;

    protected ItemMainHowToUseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView tvContent, TextView tvTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvContent = tvContent;
        this.tvTip = tvTip;
    }

    /**
     * Delegates with the default binding component. When attachToRoot is false, the parent only
     * supplies layout parameters.
     */
    @NonNull
    public static ItemMainHowToUseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMainHowToUseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.item_main_how_to_use, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root
     * view.
     */
    @NonNull
    public static ItemMainHowToUseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMainHowToUseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.item_main_how_to_use, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from this layout, using the default binding
     * component.
     */
    @NonNull
    public static ItemMainHowToUseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMainHowToUseBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for this layout id and narrows the general result to this type.
        return (ItemMainHowToUseBinding)bind(component, view, LayoutIds.item_main_how_to_use);
    }
}
