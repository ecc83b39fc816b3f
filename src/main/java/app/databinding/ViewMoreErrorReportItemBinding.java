/*
 * Abstract data-binding class for an error report list item. It exposes six views as final fields
 * and one bindable ItemDeleteViewModel variable. Its setter is left abstract for the subclass the
 * data binding library creates for view_more_error_report_item. This class stores the views and
 * the model field and provides the inflate and bind factories, all of which resolve to that layout
 * id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brisavik.navi.base.view.NaviTextView;

import app.resources4.LayoutRes;
import app.ui.tripitem.ItemDeleteViewModel;

public abstract class ViewMoreErrorReportItemBinding extends ViewDataBinding {
  @NonNull
  public final NaviTextView errorReportItemAddress;

  @NonNull
  public final View errorReportItemCheckbox;

  @NonNull
  public final NaviTextView errorReportItemDate;

  @NonNull
  public final NaviTextView errorReportItemDelete;

  @NonNull
  public final CardView errorReportItemImage;

  @NonNull
  public final NaviTextView errorReportItemLocation;

  @Bindable
  protected ItemDeleteViewModel viewModel;

  protected ViewMoreErrorReportItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NaviTextView errorReportItemAddress, View errorReportItemCheckbox,
      NaviTextView errorReportItemDate, NaviTextView errorReportItemDelete,
      CardView errorReportItemImage, NaviTextView errorReportItemLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorReportItemAddress = errorReportItemAddress;
    this.errorReportItemCheckbox = errorReportItemCheckbox;
    this.errorReportItemDate = errorReportItemDate;
    this.errorReportItemDelete = errorReportItemDelete;
    this.errorReportItemImage = errorReportItemImage;
    this.errorReportItemLocation = errorReportItemLocation;
  }

  public abstract void setViewModel(@Nullable ItemDeleteViewModel viewModel);

  @Nullable
  public ItemDeleteViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ViewMoreErrorReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Chains to the four-argument inflate with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewMoreErrorReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewMoreErrorReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the view is unattached and takes no layout params from a
    // container.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_error_report_item, null, false,
        component);
  }

  @Deprecated
  @NonNull
  public static ViewMoreErrorReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout through the data binding library and returns the
    // binding created for it.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_error_report_item, root, attachToRoot, component);
  }

  public static ViewMoreErrorReportItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMoreErrorReportItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class, which is what the cast to this type relies on.
    return (ViewMoreErrorReportItemBinding)ViewDataBinding.bind(component, view, LayoutRes.view_more_error_report_item);
  }
}
