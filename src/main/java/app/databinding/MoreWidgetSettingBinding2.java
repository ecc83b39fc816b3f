/*
 * Abstract base of a data binding for the activity_more_widget_setting layout. It holds the add
 * button, that button's line and text, three included bindings and a WidgetSettingViewModel field.
 * A concrete subclass stores the view model in setViewModel and does the binding work. Every
 * static inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with that layout id, and the overloads without a component use DataBindingUtil's default
 * component.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class MoreWidgetSettingBinding2 extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout moreWidgetBtnAdd;
    @NonNull
    public final View moreWidgetBtnAddLine;
    @NonNull
    public final com.brisavik.navi.base.view.NaviTextView moreWidgetBtnAddText;
    @NonNull
    public final MoreWidgetSettingBinding moreWidgetSetting;
    @NonNull
    public final ViewMoreItemsEmptyBinding moreWidgetSettingEmpty;
    @NonNull
    public final ViewMoreItemsEmptyLandBinding moreWidgetSettingEmptyLand;
    /**
     * The field is protected so the subclass's setViewModel can store into it. getViewModel
     * returns whatever was last stored, which is null before any call.
     */
    protected com.brisavik.navi.home.ui.more.widget.setting.WidgetSettingViewModel viewModel;

    /**
     * The subclass passes its observable field count and the mapped views in this order; each
     * field is final and set once.
     */
    protected MoreWidgetSettingBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout moreWidgetBtnAdd
        , View moreWidgetBtnAddLine
        , com.brisavik.navi.base.view.NaviTextView moreWidgetBtnAddText
        , MoreWidgetSettingBinding moreWidgetSetting
        , ViewMoreItemsEmptyBinding moreWidgetSettingEmpty
        , ViewMoreItemsEmptyLandBinding moreWidgetSettingEmptyLand
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moreWidgetBtnAdd = moreWidgetBtnAdd;
        this.moreWidgetBtnAddLine = moreWidgetBtnAddLine;
        this.moreWidgetBtnAddText = moreWidgetBtnAddText;
        this.moreWidgetSetting = moreWidgetSetting;
        this.moreWidgetSettingEmpty = moreWidgetSettingEmpty;
        this.moreWidgetSettingEmptyLand = moreWidgetSettingEmptyLand;
    }

    public abstract void setViewModel(com.brisavik.navi.home.ui.more.widget.setting.WidgetSettingViewModel viewModel);

    public com.brisavik.navi.home.ui.more.widget.setting.WidgetSettingViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static MoreWidgetSettingBinding2 inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MoreWidgetSettingBinding2 inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MoreWidgetSettingBinding2 inflate(@NonNull android.view.LayoutInflater inflater, Object _bindingComponent) {
        // There is no parent and no attachment, so the caller must add the root to a hierarchy
        // itself.
        return ViewDataBinding.<MoreWidgetSettingBinding2>inflateInternal(inflater, LayoutRes.activity_more_widget_setting, null, false, _bindingComponent);
    }
    @Deprecated
    @NonNull
    public static MoreWidgetSettingBinding2 inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
        return ViewDataBinding.<MoreWidgetSettingBinding2>inflateInternal(inflater, LayoutRes.activity_more_widget_setting, root, attachToRoot, _bindingComponent);
    }

    public static MoreWidgetSettingBinding2 bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MoreWidgetSettingBinding2 bind(@NonNull View view, Object _bindingComponent) {
        // The cast requires the view's layout to resolve to this binding class.
        return (MoreWidgetSettingBinding2) ViewDataBinding.bind(_bindingComponent, view, LayoutRes.activity_more_widget_setting);
    }
}
