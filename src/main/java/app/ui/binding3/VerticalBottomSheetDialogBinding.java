/*
 * Exposes the nine views of the vertical_bottom_sheet_dialog layout as typed final fields: two
 * action texts, two guidelines, an image, a bottom LinearLayout and three message texts. The
 * static inflate and bind methods create a binding for that layout. Overloads that omit the
 * component forward to the ones that take one, passing DataBindingUtil's default. Those pass the
 * layout id to ViewDataBinding, which returns the concrete binding whose constructor fills these
 * fields.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.navigation2.R;

public abstract class VerticalBottomSheetDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNegative;

  @NonNull
  public final TextView btnPositive;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ImageView imgBottomSheet;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final TextView tvGrayMessage;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the nine views once each. Subclasses must pass them in this order, which starts with
   * btnNegative and btnPositive and ends with the three message texts.
   */
  protected VerticalBottomSheetDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnNegative, TextView btnPositive, Guideline guideEnd,
      Guideline guideStart, ImageView imgBottomSheet, LinearLayout layoutBottom,
      TextView tvGrayMessage, TextView tvMessage, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.imgBottomSheet = imgBottomSheet;
    this.layoutBottom = layoutBottom;
    this.tvGrayMessage = tvGrayMessage;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static VerticalBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The same as the four-argument overload, with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VerticalBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated dialog tree to root. With false, root only provides
    // layout parameters, and a null root provides none.
    return ViewDataBinding.<VerticalBottomSheetDialogBinding>inflateInternal(inflater, R.layout.vertical_bottom_sheet_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static VerticalBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VerticalBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the inflated root is not attached, and the caller places
    // binding.getRoot() itself.
    return ViewDataBinding.<VerticalBottomSheetDialogBinding>inflateInternal(inflater, R.layout.vertical_bottom_sheet_dialog, null, false, component);
  }

  public static VerticalBottomSheetDialogBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VerticalBottomSheetDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast expects the base class to return a binding for vertical_bottom_sheet_dialog, so the
    // view should be that layout's root.
    return (VerticalBottomSheetDialogBinding)ViewDataBinding.bind(component, view, R.layout.vertical_bottom_sheet_dialog);
  }
}
