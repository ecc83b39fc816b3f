/*
 * Exposes the two guidelines, icon image, RecyclerView and title text of the
 * vertical_bottom_sheet_list_dialog layout as typed final fields, with static factories for the
 * binding. Overloads without a component forward to those that take one, passing DataBindingUtil's
 * default component. Those hand this layout's id to ViewDataBinding, which constructs the concrete
 * binding whose constructor fills these fields.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.navigation2.R;

public abstract class VerticalBottomSheetListDialogBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns each view once. Subclasses must pass guideEnd, guideStart, icon, recyclerView and
   * tvTitle in that order.
   */
  protected VerticalBottomSheetListDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guideEnd, Guideline guideStart, ImageView icon,
      RecyclerView recyclerView, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.icon = icon;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static VerticalBottomSheetListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component, and otherwise matches the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VerticalBottomSheetListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree joins root. Otherwise root only supplies layout
    // parameters, and it may be null.
    return ViewDataBinding.<VerticalBottomSheetListDialogBinding>inflateInternal(inflater, R.layout.vertical_bottom_sheet_list_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static VerticalBottomSheetListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VerticalBottomSheetListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false leaves the inflated root unattached, so the caller must add
    // binding.getRoot() to a container.
    return ViewDataBinding.<VerticalBottomSheetListDialogBinding>inflateInternal(inflater, R.layout.vertical_bottom_sheet_list_dialog, null, false, component);
  }

  public static VerticalBottomSheetListDialogBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VerticalBottomSheetListDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view should be the root of vertical_bottom_sheet_list_dialog, because the returned
    // binding is cast to this type.
    return (VerticalBottomSheetListDialogBinding)ViewDataBinding.bind(component, view, R.layout.vertical_bottom_sheet_list_dialog);
  }
}
