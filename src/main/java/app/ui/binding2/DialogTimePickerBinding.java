/*
 * Holds the views of the time-picker dialog layout and creates instances by inflating or binding
 * that layout. Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * LayoutIds.dialog_time_picker, and overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies the found views through the
 * constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res2.LayoutIds;

import com.brisavik.navi.base.view.NaviButton;

public abstract class DialogTimePickerBinding extends ViewDataBinding {
  @NonNull
  public final TimePicker dialogTimePicker;

  @NonNull
  public final NaviButton dialogTimePickerCancel;

  @NonNull
  public final NaviButton dialogTimePickerConfirm;

  @NonNull
  public final ConstraintLayout dialogTimePickerCont;

  /**
   * Each view field is final and set only here; _root and _localFieldCount go to ViewDataBinding,
   * which tracks the root view and the slots for observed fields.
   */
  protected DialogTimePickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TimePicker dialogTimePicker, NaviButton dialogTimePickerCancel,
      NaviButton dialogTimePickerConfirm, ConstraintLayout dialogTimePickerCont) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogTimePicker = dialogTimePicker;
    this.dialogTimePickerCancel = dialogTimePickerCancel;
    this.dialogTimePickerConfirm = dialogTimePickerConfirm;
    this.dialogTimePickerCont = dialogTimePickerCont;
  }

  /**
   * With attachToRoot true the inflated view is added to root; root may be null, as in the
   * overloads that take no parent.
   */
  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.dialog_time_picker, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the new view stays detached and the layout's root layout
   * params are not applied by a parent.
   */
  @NonNull
  @Deprecated
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.dialog_time_picker, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static DialogTimePickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTimePickerBinding bind(@NonNull View view, Object component) {
    return (DialogTimePickerBinding)ViewDataBinding.bind(component, view, LayoutIds.dialog_time_picker);
  }
}
