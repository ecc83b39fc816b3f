/*
 * Holds the close icon and ViewPager of the full error-report layout plus a PopupViewModel
 * variable. Subclasses implement setMoreErrorReportFullViewModel, and the getter returns the
 * stored field. The static inflate and bind methods all delegate to ViewDataBinding with
 * LayoutIds.activity_more_error_report_full, using DataBindingUtil.getDefaultComponent() when none
 * is passed.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.popup3.PopupViewModel;
import app.res2.LayoutIds;

public abstract class MoreErrorReportBinding extends ViewDataBinding {
  @NonNull
  public final ImageView moreErrorReportFullIvClose;

  @NonNull
  public final ViewPager moreErrorReportFullPager;

  /**
   * View model set through the subclass setter; null until then, and read directly by the getter.
   */
  protected PopupViewModel mMoreErrorReportFullViewModel;

  protected MoreErrorReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView moreErrorReportFullIvClose, ViewPager moreErrorReportFullPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moreErrorReportFullIvClose = moreErrorReportFullIvClose;
    this.moreErrorReportFullPager = moreErrorReportFullPager;
  }

  /**
   * Implementations must store the value in mMoreErrorReportFullViewModel for the getter to return
   * it.
   */
  public abstract void setMoreErrorReportFullViewModel(PopupViewModel moreErrorReportFullViewModel);

  public PopupViewModel getMoreErrorReportFullViewModel() {
    return mMoreErrorReportFullViewModel;
  }

  /**
   * attachToRoot decides whether the inflated view is added to root or only takes layout params
   * from it.
   */
  @NonNull
  public static MoreErrorReportBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreErrorReportBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.activity_more_error_report_full, root, attachToRoot, component);
  }

  @NonNull
  public static MoreErrorReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreErrorReportBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.activity_more_error_report_full, null, false, component);
  }

  /**
   * Reuses a view already inflated from this layout, with the default component.
   */
  public static MoreErrorReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoreErrorReportBinding bind(@NonNull View view, Object component) {
    return (MoreErrorReportBinding)ViewDataBinding.bind(component, view, LayoutIds.activity_more_error_report_full);
  }
}
