/*
 * Abstract binding for the more_error_report_detail_activity layout. It holds final references to
 * eight views and one ErrorReportViewModel variable. Static factories either inflate that layout
 * or bind an existing view. Calls that take no component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which reach
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. A subclass must
 * implement setViewModel to store the model and refresh the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviButton;
import com.brisavik.navi.base.view.NaviEditText;
import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.ui.more.contact.report.ErrorReportViewModel;
import com.brisavik.navi.view.CustomPeekViewPager;

public abstract class MoreErrorReportDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final NaviButton errorReportDetailBtn;

  @NonNull
  public final NaviEditText errorReportDetailContent;

  @NonNull
  public final CustomPeekViewPager errorReportDetailPager;

  @NonNull
  public final ConstraintLayout errorReportDetailType;

  @NonNull
  public final NaviTextView errorReportDetailTypeText;

  @NonNull
  public final ConstraintLayout errorReportPathDetailType;

  @NonNull
  public final NaviTextView errorReportPathDetailTypeText;

  @NonNull
  public final ConstraintLayout errorReportRoot;

  /**
   * Stays null until a subclass's setViewModel stores a model, so getViewModel can return null.
   */
  protected ErrorReportViewModel viewModel;

  protected MoreErrorReportDetailActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NaviButton errorReportDetailBtn, NaviEditText errorReportDetailContent,
      CustomPeekViewPager errorReportDetailPager, ConstraintLayout errorReportDetailType,
      NaviTextView errorReportDetailTypeText, ConstraintLayout errorReportPathDetailType,
      NaviTextView errorReportPathDetailTypeText, ConstraintLayout errorReportRoot) {
    // _localFieldCount is the number of observable fields the subclass tracks, and it is passed
    // straight to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.errorReportDetailBtn = errorReportDetailBtn;
    this.errorReportDetailContent = errorReportDetailContent;
    this.errorReportDetailPager = errorReportDetailPager;
    this.errorReportDetailType = errorReportDetailType;
    this.errorReportDetailTypeText = errorReportDetailTypeText;
    this.errorReportPathDetailType = errorReportPathDetailType;
    this.errorReportPathDetailTypeText = errorReportPathDetailTypeText;
    this.errorReportRoot = errorReportRoot;
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static MoreErrorReportDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow the LayoutInflater rules: root supplies the layout params, and
    // attachToRoot decides whether the new view is added to it.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.more_error_report_detail_activity, root, attachToRoot, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static MoreErrorReportDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must add the returned root view
    // to a container.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.more_error_report_detail_activity, null, false, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static MoreErrorReportDetailActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout, and the result is typed to this
    // class.
    return (MoreErrorReportDetailActivityBinding)ViewDataBinding.bind(component, view, LayoutRes.more_error_report_detail_activity);
  }

  public static MoreErrorReportDetailActivityBinding bind(@NonNull View view) {
    // Non-deprecated form that supplies the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MoreErrorReportDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MoreErrorReportDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The subclass stores the model in viewModel and schedules the views to update.
   */
  public abstract void setViewModel(ErrorReportViewModel viewModel);

  public ErrorReportViewModel getViewModel() {
    return viewModel;
  }
}
