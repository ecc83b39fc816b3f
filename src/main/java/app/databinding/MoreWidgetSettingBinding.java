/*
 * Holds the views of the widget-setting screen: two divider-line bindings, two info-row bindings,
 * a list-title binding, a period-row binding and a RecyclerView, plus a slot for a
 * WidgetSettingViewModel. setViewModel is abstract, so a subclass decides how the model is stored
 * and applied; getViewModel returns mViewModel. The static inflate and bind overloads fill in the
 * default binding component and hand the layout_more_widget_setting id to ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources4.LayoutRes;

import com.brisavik.navi.home.ui.more.widget.setting.WidgetSettingViewModel;

public abstract class MoreWidgetSettingBinding extends ViewDataBinding {
  @NonNull
  public final ViewMoreLineBinding dividerViewMoreLine;

  @NonNull
  public final ViewMoreLineBinding dividerViewMoreLine2;

  @NonNull
  public final ViewMoreInfoBinding moreWidgetSettingCountInfo;

  @NonNull
  public final RecyclerView moreWidgetSettingList;

  @NonNull
  public final ViewMoreWidgetSettingListTitleBinding moreWidgetSettingListTitle;

  @NonNull
  public final ViewMoreItemNormalBinding moreWidgetSettingPeriod;

  @NonNull
  public final ViewMoreInfoBinding moreWidgetSettingPeriodInfo;

  /**
   * Protected so a subclass setter can write it; it starts as null because nothing here assigns
   * it.
   */
  protected WidgetSettingViewModel mViewModel;

  /**
   * Every view reference is final and assigned only here; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected MoreWidgetSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewMoreLineBinding dividerViewMoreLine, ViewMoreLineBinding dividerViewMoreLine2,
      ViewMoreInfoBinding moreWidgetSettingCountInfo, RecyclerView moreWidgetSettingList,
      ViewMoreWidgetSettingListTitleBinding moreWidgetSettingListTitle,
      ViewMoreItemNormalBinding moreWidgetSettingPeriod,
      ViewMoreInfoBinding moreWidgetSettingPeriodInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerViewMoreLine = dividerViewMoreLine;
    this.dividerViewMoreLine2 = dividerViewMoreLine2;
    this.moreWidgetSettingCountInfo = moreWidgetSettingCountInfo;
    this.moreWidgetSettingList = moreWidgetSettingList;
    this.moreWidgetSettingListTitle = moreWidgetSettingListTitle;
    this.moreWidgetSettingPeriod = moreWidgetSettingPeriod;
    this.moreWidgetSettingPeriodInfo = moreWidgetSettingPeriodInfo;
  }

  /**
   * The subclass implementation decides how the model is applied to the views.
   */
  public abstract void setViewModel(WidgetSettingViewModel viewModel);

  public WidgetSettingViewModel getViewModel() {
    // Returns whatever a subclass last stored, or null if no model was set.
    return mViewModel;
  }

  @NonNull
  public static MoreWidgetSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MoreWidgetSettingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreWidgetSettingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // root provides layout parameters; attachToRoot decides whether the new view is also added to
    // root.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.layout_more_widget_setting, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static MoreWidgetSettingBinding inflate(@NonNull LayoutInflater inflater,
      Object bindingComponent) {
    // With no parent and no attachment, the caller must place the returned root view itself.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.layout_more_widget_setting, null, false, bindingComponent);
  }

  public static MoreWidgetSettingBinding bind(@NonNull View view) {
    // Binds with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoreWidgetSettingBinding bind(@NonNull View view, Object bindingComponent
      ) {
    // Binds a view that was already inflated from layout_more_widget_setting.
    return (MoreWidgetSettingBinding)ViewDataBinding.bind(bindingComponent, view, LayoutRes.layout_more_widget_setting);
  }
}
