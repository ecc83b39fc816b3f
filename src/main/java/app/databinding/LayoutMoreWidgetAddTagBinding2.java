/*
 * Abstract binding for the layout_more_widget_add_tag layout, with three view references fixed at
 * construction and a WidgetSettingViewModel variable set through the subclass's setViewModel.
 * Every bind and inflate overload resolves through ViewDataBinding with that layout id. The
 * shorter overloads supply DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources4.LayoutRes;

import com.brisavik.navi.home.ui.more.widget.setting.WidgetSettingViewModel;

public abstract class LayoutMoreWidgetAddTagBinding2 extends ViewDataBinding {
  @NonNull
  public final View btMoreWidgetAddLine;

  @NonNull
  public final ConstraintLayout layoutWidgetAddTags;

  @NonNull
  public final RecyclerView rvMoreWidgetTags;

  /**
   * Null until a subclass setter stores a value; getViewModel returns it unchanged.
   */
  protected WidgetSettingViewModel viewModel;

  /**
   * The three views are matched to the fields by position.
   */
  protected LayoutMoreWidgetAddTagBinding2(Object _bindingComponent, View _root,
      int _localFieldCount, View btMoreWidgetAddLine, ConstraintLayout layoutWidgetAddTags,
      RecyclerView rvMoreWidgetTags) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btMoreWidgetAddLine = btMoreWidgetAddLine;
    this.layoutWidgetAddTags = layoutWidgetAddTags;
    this.rvMoreWidgetTags = rvMoreWidgetTags;
  }

  public static LayoutMoreWidgetAddTagBinding2 bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMoreWidgetAddTagBinding2 inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Abstract, so storing the value and triggering a rebind are left to the subclass.
   */
  public abstract void setViewModel(WidgetSettingViewModel viewModel);

  public WidgetSettingViewModel getViewModel() {
    return viewModel;
  }

  @Deprecated
  public static LayoutMoreWidgetAddTagBinding2 bind(@NonNull View view, Object component) {
    // Casts the result of the layout-id lookup, so the view must come from
    // layout_more_widget_add_tag.
    return (LayoutMoreWidgetAddTagBinding2)ViewDataBinding.bind(component, view, LayoutRes.layout_more_widget_add_tag);
  }

  @Deprecated
  @NonNull
  public static LayoutMoreWidgetAddTagBinding2 inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (LayoutMoreWidgetAddTagBinding2)ViewDataBinding.inflateInternal(inflater, LayoutRes.layout_more_widget_add_tag, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMoreWidgetAddTagBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller places the returned root
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutMoreWidgetAddTagBinding2 inflate(@NonNull LayoutInflater inflater,
      Object component) {
    return (LayoutMoreWidgetAddTagBinding2)ViewDataBinding.inflateInternal(inflater, LayoutRes.layout_more_widget_add_tag, null, false, component);
  }
}
