/*
 * Exposes the two guidelines, the check image and the name text of the
 * layout_vertical_bottom_sheet_list layout as typed final fields, alongside static factories.
 * Overloads that omit the component forward to the overloads that take one, passing
 * DataBindingUtil's default. Those give this layout's id to ViewDataBinding, which creates the
 * concrete binding whose constructor fills the fields.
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

public abstract class LayoutVerticalBottomSheetListBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final TextView textName;

  /**
   * Stores each view once in a final field, taking guideEnd before guideStart as the subclass
   * passes them.
   */
  protected LayoutVerticalBottomSheetListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guideEnd, Guideline guideStart, ImageView imageCheck,
      TextView textName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.imageCheck = imageCheck;
    this.textName = textName;
  }

  @NonNull
  public static LayoutVerticalBottomSheetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The same call as the four-argument form, with DataBindingUtil's default component supplied.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutVerticalBottomSheetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only provides layout parameters. When it is true, the
    // inflated tree is added to root.
    return ViewDataBinding.<LayoutVerticalBottomSheetListBinding>inflateInternal(inflater, R.layout.layout_vertical_bottom_sheet_list, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVerticalBottomSheetListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and uses the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutVerticalBottomSheetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated root is left without a parent, so the caller attaches binding.getRoot() where
    // needed.
    return ViewDataBinding.<LayoutVerticalBottomSheetListBinding>inflateInternal(inflater, R.layout.layout_vertical_bottom_sheet_list, null, false, component);
  }

  public static LayoutVerticalBottomSheetListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVerticalBottomSheetListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the base class returned a binding for layout_vertical_bottom_sheet_list, so
    // the view should be that layout's root.
    return (LayoutVerticalBottomSheetListBinding)ViewDataBinding.bind(component, view, R.layout.layout_vertical_bottom_sheet_list);
  }
}
