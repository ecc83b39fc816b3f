/*
 * Exposes the views of the view_more_widget_add_destination_item layout as typed fields and
 * carries one WidgetAddDestinationItem variable for data binding. Callers get an instance through
 * inflate or bind, which pass that layout id to ViewDataBinding and cast the result to this type.
 * setItem is left to a concrete subclass, while getItem simply returns the protected item field,
 * which stays null until a subclass or same-package code assigns it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;
import app.viewmodel.route.WidgetAddDestinationItem;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class AddDestinationItemBinding extends ViewDataBinding {
  @NonNull
  public final View bottomLine;

  @NonNull
  public final NaviTextView descTextview;

  @NonNull
  public final NaviTextView distTextview;

  @NonNull
  public final View leftIc;

  @NonNull
  public final NaviTextView titleTextview;

  protected WidgetAddDestinationItem item;

  protected AddDestinationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomLine, NaviTextView descTextview, NaviTextView distTextview, View leftIc,
      NaviTextView titleTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.descTextview = descTextview;
    this.distTextview = distTextview;
    this.leftIc = leftIc;
    this.titleTextview = titleTextview;
  }

  /**
   * Abstract here, so each concrete binding decides how the item reaches the views; null is an
   * accepted value.
   */
  public abstract void setItem(@Nullable WidgetAddDestinationItem item);

  @Nullable
  public WidgetAddDestinationItem getItem() {
    return item;
  }

  @NonNull
  public static AddDestinationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in DataBindingUtil's default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddDestinationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is forwarded unchanged, so when it is true the inflated view is added to root;
    // the cast assumes the layout maps to this binding type.
    return (AddDestinationItemBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_widget_add_destination_item, root, attachToRoot, component);
  }

  @NonNull
  public static AddDestinationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddDestinationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a hierarchy itself.
    return (AddDestinationItemBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_widget_add_destination_item, null, false, component);
  }

  public static AddDestinationItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddDestinationItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from this layout instead of creating a new view tree.
    return (AddDestinationItemBinding)ViewDataBinding.bind(component, view, LayoutRes.view_more_widget_add_destination_item);
  }
}
