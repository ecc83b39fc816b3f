/*
 * Exposes the views of the vertical_bottom_sheet_checkbox_list_dialog layout as typed final
 * fields: a confirm text, two guidelines, a RecyclerView and a title text. Static inflate and bind
 * methods produce a binding for that layout. Overloads without a component forward to the
 * component-taking ones, using DataBindingUtil's default. Those give the layout id to
 * ViewDataBinding, which constructs the concrete binding that fills these fields.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.navigation2.R;

public abstract class VerticalBottomSheetCheckboxListDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonConfirm;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns the five views once each. The parameter order, starting with buttonConfirm, is what
   * subclasses must follow.
   */
  protected VerticalBottomSheetCheckboxListDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonConfirm, Guideline guideEnd, Guideline guideStart,
      RecyclerView recyclerView, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonConfirm = buttonConfirm;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static VerticalBottomSheetCheckboxListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VerticalBottomSheetCheckboxListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. It becomes the parent only when attachToRoot is true, and otherwise it
    // supplies layout parameters.
    return ViewDataBinding.<VerticalBottomSheetCheckboxListDialogBinding>inflateInternal(inflater, R.layout.vertical_bottom_sheet_checkbox_list_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static VerticalBottomSheetCheckboxListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VerticalBottomSheetCheckboxListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false leaves the inflated root detached and without container layout
    // parameters.
    return ViewDataBinding.<VerticalBottomSheetCheckboxListDialogBinding>inflateInternal(inflater, R.layout.vertical_bottom_sheet_checkbox_list_dialog, null, false, component);
  }

  public static VerticalBottomSheetCheckboxListDialogBinding bind(@NonNull View view) {
    // Binds an existing view using DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VerticalBottomSheetCheckboxListDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view is expected to be the root of this dialog layout, because the result is cast to
    // this type.
    return (VerticalBottomSheetCheckboxListDialogBinding)ViewDataBinding.bind(component, view, R.layout.vertical_bottom_sheet_checkbox_list_dialog);
  }
}
