/*
 * Declares the shared shape of a list-item binding: a switch, a description view and a title view,
 * plus a MoreItem.Content variable whose setter a concrete binding supplies. Every static inflate
 * and bind overload ends in ViewDataBinding with the layout
 * LayoutRes.item_dev_remote_config_content. The overloads without a component pass
 * DataBindingUtil's default one, so all entry points yield the binding registered for that layout,
 * cast to this base type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.ui.more.MoreItem;

import app.resources4.LayoutRes;

public abstract class MoreItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final SwitchCompat swEnable;
    @NonNull
    public final NaviTextView tvDesc;
    @NonNull
    public final NaviTextView tvTitle;
    /**
     * Backs getContent, which returns whatever was last stored here and null before that.
     */
    protected MoreItem.Content mContent;

    protected MoreItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, SwitchCompat swEnable,
            NaviTextView tvDesc, NaviTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.swEnable = swEnable;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    public abstract void setContent(@Nullable MoreItem.Content content);

    @Nullable
    public MoreItem.Content getContent() {
        return mContent;
    }

    @NonNull
    public static MoreItemBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MoreItemBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot follows LayoutInflater: with false, root only supplies layout params and
        // the caller adds the view itself.
        return ViewDataBinding.<MoreItemBaseBinding>inflateInternal(inflater, LayoutRes.item_dev_remote_config_content, root, attachToRoot, component);
    }

    @NonNull
    public static MoreItemBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MoreItemBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent, so the view is unattached and gets no parent layout params.
        return ViewDataBinding.<MoreItemBaseBinding>inflateInternal(inflater, LayoutRes.item_dev_remote_config_content, null, false, component);
    }

    public static MoreItemBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MoreItemBaseBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the binding mapper which binding class to create for the view; the
        // result is cast to this base type.
        return (MoreItemBaseBinding)bind(component, view, LayoutRes.item_dev_remote_config_content);
    }
}
