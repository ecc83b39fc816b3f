/*
 * Abstract binding for the activity_recent_destination_list layout. It holds fourteen views: a
 * list, an error text, a sort-order view, header and button containers, edit, remove, check-all
 * and uncheck-all buttons, and several divider views. It also holds one
 * RecentDestinationListViewModel variable. Static factories inflate the layout or bind an existing
 * view, and the overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones, which call ViewDataBinding. A subclass implements setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.recent.RecentDestinationListViewModel;
import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviButton;
import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.customview.DestinationSortOrderView;

public abstract class RecentDestinationListBinding extends ViewDataBinding {
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final FrameLayout buttonContainer;

  @NonNull
  public final NaviButton checkAllBtn;

  @NonNull
  public final RecyclerView contentView;

  @NonNull
  public final NaviButton editBtn;

  @NonNull
  public final LinearLayout editBtnContainer;

  @NonNull
  public final View editBtnDivider;

  @NonNull
  public final NaviTextView errorView;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final NaviButton removeBtn;

  @NonNull
  public final DestinationSortOrderView sortOrderView;

  @NonNull
  public final View topLine;

  @NonNull
  public final NaviButton uncheckAllBtn;

  /**
   * Stays null until a subclass's setViewModel stores a model, and getViewModel returns it as is.
   */
  protected RecentDestinationListViewModel viewModel;

  /**
   * The parameters are in alphabetical order of field name. Callers must pass the views in this
   * exact order, because each argument goes straight into the field of the same name.
   */
  protected RecentDestinationListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomDivider, View bottomLine, FrameLayout buttonContainer, NaviButton checkAllBtn,
      RecyclerView contentView, NaviButton editBtn, LinearLayout editBtnContainer,
      View editBtnDivider, NaviTextView errorView, FrameLayout headerContainer,
      NaviButton removeBtn, DestinationSortOrderView sortOrderView, View topLine,
      NaviButton uncheckAllBtn) {
    // _localFieldCount is passed to ViewDataBinding as the number of observable fields the
    // subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivider = bottomDivider;
    this.bottomLine = bottomLine;
    this.buttonContainer = buttonContainer;
    this.checkAllBtn = checkAllBtn;
    this.contentView = contentView;
    this.editBtn = editBtn;
    this.editBtnContainer = editBtnContainer;
    this.editBtnDivider = editBtnDivider;
    this.errorView = errorView;
    this.headerContainer = headerContainer;
    this.removeBtn = removeBtn;
    this.sortOrderView = sortOrderView;
    this.topLine = topLine;
    this.uncheckAllBtn = uncheckAllBtn;
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static RecentDestinationListBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params, and attachToRoot decides whether the inflated view is added
    // to it, as with LayoutInflater.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.activity_recent_destination_list, root, attachToRoot, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static RecentDestinationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must place the returned root
    // itself.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.activity_recent_destination_list, null, false, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static RecentDestinationListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_recent_destination_list.
    return (RecentDestinationListBinding)ViewDataBinding.bind(component, view, LayoutRes.activity_recent_destination_list);
  }

  public static RecentDestinationListBinding bind(@NonNull View view) {
    // Non-deprecated form that supplies the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecentDestinationListBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecentDestinationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The subclass stores the model in viewModel and schedules the views to update.
   */
  public abstract void setViewModel(RecentDestinationListViewModel viewModel);

  public RecentDestinationListViewModel getViewModel() {
    return viewModel;
  }
}
