/*
 * Gives typed access to the six views of the dialog_white_time_picker layout: two NaviTextView
 * buttons, a ConstraintLayout container, two divider views and a TimePicker. Callers get an
 * instance either by inflating the layout through one of the static inflate overloads or by
 * attaching to an already inflated view with bind. Every path ends in the data-binding base class
 * with this layout's id. The overloads that take no component fill in DataBindingUtil's default
 * component. The view fields are final and assigned once, by the subclass constructor through this
 * one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class DialogWhiteTimePickerBinding extends ViewDataBinding {
  @NonNull
  public final NaviTextView btnCancel;

  @NonNull
  public final NaviTextView btnConfirm;

  @NonNull
  public final ConstraintLayout dialogTimePickerCont;

  @NonNull
  public final View dividerHorizontal;

  @NonNull
  public final View dividerVertical;

  @NonNull
  public final TimePicker timePicker;

  protected DialogWhiteTimePickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NaviTextView btnCancel, NaviTextView btnConfirm, ConstraintLayout dialogTimePickerCont,
      View dividerHorizontal, View dividerVertical, TimePicker timePicker) {
    // The base constructor has to run first; _localFieldCount tells it how many observable slots
    // the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.dialogTimePickerCont = dialogTimePickerCont;
    this.dividerHorizontal = dividerHorizontal;
    this.dividerVertical = dividerVertical;
    this.timePicker = timePicker;
  }

  @NonNull
  public static DialogWhiteTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and hands off to the four-argument overload, so both public
    // inflate paths share one code path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogWhiteTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogWhiteTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here. root and attachToRoot are passed through unchanged, and the
    // result is typed as this binding.
    return ViewDataBinding.<DialogWhiteTimePickerBinding>inflateInternal(inflater, LayoutRes.dialog_white_time_picker, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogWhiteTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false gives a detached view with no parent layout params.
    return ViewDataBinding.<DialogWhiteTimePickerBinding>inflateInternal(inflater, LayoutRes.dialog_white_time_picker, null, false, component);
  }

  public static DialogWhiteTimePickerBinding bind(@NonNull View view) {
    // Same as the two-argument overload, with DataBindingUtil's default component filled in.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogWhiteTimePickerBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind is keyed by this layout id. The cast expects the view to come from
    // dialog_white_time_picker.
    return (DialogWhiteTimePickerBinding)bind(component, view, LayoutRes.dialog_white_time_picker);
  }
}
