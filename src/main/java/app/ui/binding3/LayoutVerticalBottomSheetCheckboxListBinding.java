/*
 * Exposes the two guidelines, the check image and the name text of the
 * layout_vertical_bottom_sheet_checkbox_list layout as typed final fields. The static inflate and
 * bind methods create or attach a binding for that layout. Overloads without a component forward
 * to the overloads that take one, passing DataBindingUtil's default component. Those hand the
 * layout id to ViewDataBinding, which builds the concrete binding whose constructor sets these
 * fields.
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

import app.navigation2.R;

public abstract class LayoutVerticalBottomSheetCheckboxListBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final TextView textName;

  /**
   * Views arrive already cast by the subclass and are assigned once. guideEnd precedes guideStart
   * here, so callers must keep that order.
   */
  protected LayoutVerticalBottomSheetCheckboxListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guideEnd, Guideline guideStart, ImageView imageCheck,
      TextView textName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.imageCheck = imageCheck;
    this.textName = textName;
  }

  @NonNull
  public static LayoutVerticalBottomSheetCheckboxListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, and otherwise behaves like the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutVerticalBottomSheetCheckboxListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. It is used as the parent only when attachToRoot is true, and otherwise
    // only for layout parameters.
    return ViewDataBinding.<LayoutVerticalBottomSheetCheckboxListBinding>inflateInternal(inflater, R.layout.layout_vertical_bottom_sheet_checkbox_list, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVerticalBottomSheetCheckboxListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root view is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutVerticalBottomSheetCheckboxListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated root detached, and the caller must
    // add binding.getRoot() to a container.
    return ViewDataBinding.<LayoutVerticalBottomSheetCheckboxListBinding>inflateInternal(inflater, R.layout.layout_vertical_bottom_sheet_checkbox_list, null, false, component);
  }

  public static LayoutVerticalBottomSheetCheckboxListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVerticalBottomSheetCheckboxListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view should be the root of this layout, because the result is cast to this binding type.
    return (LayoutVerticalBottomSheetCheckboxListBinding)ViewDataBinding.bind(component, view, R.layout.layout_vertical_bottom_sheet_checkbox_list);
  }
}
