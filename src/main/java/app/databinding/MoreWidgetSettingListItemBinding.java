/*
 * Abstract data binding for one row of a widget destination settings list. The row shows a name,
 * an address, edit and delete icons, and an included divider line. A single bindable item property
 * holds the row's destination data; the subclass implements setItem, while getItem returns the
 * stored field. Static factories inflate the row layout or bind an existing view, and the
 * overloads without a component use DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import widget.setting.WidgetSettingDestinationItem;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class MoreWidgetSettingListItemBinding extends ViewDataBinding {
    /**
     * The divider is exposed as its own nested binding rather than a plain view, so its views are
     * reached through that binding.
     */
    @NonNull
    public final ViewMoreLineBinding dividerViewMoreLine;
    @NonNull
    public final ImageView icWidgetDel;
    @NonNull
    public final ImageView icWidgetEdit;
    @NonNull
    public final ConstraintLayout moreWidgetSettingListItem;
    @NonNull
    public final NaviTextView tvItemAddress;
    @NonNull
    public final NaviTextView tvItemName;
    /**
     * Null until assigned; callers of getItem must handle a row with no item.
     */
    @Bindable
    protected WidgetSettingDestinationItem item;

    protected MoreWidgetSettingListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewMoreLineBinding dividerViewMoreLine, ImageView icWidgetDel, ImageView icWidgetEdit, ConstraintLayout moreWidgetSettingListItem, NaviTextView tvItemAddress, NaviTextView tvItemName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerViewMoreLine = dividerViewMoreLine;
        this.icWidgetDel = icWidgetDel;
        this.icWidgetEdit = icWidgetEdit;
        this.moreWidgetSettingListItem = moreWidgetSettingListItem;
        this.tvItemAddress = tvItemAddress;
        this.tvItemName = tvItemName;
    }

    @NonNull
    public static MoreWidgetSettingListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MoreWidgetSettingListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (MoreWidgetSettingListItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_widget_setting_list_item, root, attachToRoot, component);
    }

    @NonNull
    public static MoreWidgetSettingListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MoreWidgetSettingListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and unattached, so the caller must add the returned root view.
        return (MoreWidgetSettingListItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_widget_setting_list_item, null, false, component);
    }

    public static MoreWidgetSettingListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MoreWidgetSettingListItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (MoreWidgetSettingListItemBinding) ViewDataBinding.bind(component, view, LayoutRes.view_more_widget_setting_list_item);
    }

    /**
     * Abstract so the subclass decides how the item is stored and applied to the row's views.
     */
    public abstract void setItem(@Nullable WidgetSettingDestinationItem item);

    public WidgetSettingDestinationItem getItem() {
        return this.item;
    }
}
