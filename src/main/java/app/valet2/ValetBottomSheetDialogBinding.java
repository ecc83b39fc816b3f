/*
 * Exposes typed references to the views of the valet_bottom_sheet_dialog layout: title and message
 * text, two text views named as negative and positive buttons, an image, a bottom linear layout
 * and two guidelines. The constructor stores each view handed in by a subclass, and the static
 * bind and inflate methods create instances. Non-deprecated overloads add DataBindingUtil's
 * default component and forward to deprecated ones. Those pass LayoutIds.valet_bottom_sheet_dialog
 * to the base class and cast the result to this type.
 */
package app.valet2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.res.values.LayoutIds;

public abstract class ValetBottomSheetDialogBinding extends ViewDataBinding {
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
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Callers pass views already looked up from the inflated layout; each is kept in a final field
   * and never reassigned.
   */
  protected ValetBottomSheetDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnNegative, TextView btnPositive, Guideline guideEnd,
      Guideline guideStart, ImageView imgBottomSheet, LinearLayout layoutBottom, TextView tvMessage,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.imgBottomSheet = imgBottomSheet;
    this.layoutBottom = layoutBottom;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  public static ValetBottomSheetDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true the inflated view is added to root; otherwise root only supplies
   * layout parameters and the view stays detached.
   */
  @NonNull
  public static ValetBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ValetBottomSheetDialogBinding bind(@NonNull View view, Object component) {
    // The layout id tells the base class which layout the view belongs to; the result is cast back
    // to this type.
    return (ValetBottomSheetDialogBinding)bind(component, view, LayoutIds.valet_bottom_sheet_dialog);
  }

  @Deprecated
  @NonNull
  public static ValetBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ValetBottomSheetDialogBinding)inflateInternal(inflater, LayoutIds.valet_bottom_sheet_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, leaving the caller to place the returned root
   * view.
   */
  @NonNull
  public static ValetBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ValetBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    return (ValetBottomSheetDialogBinding)inflateInternal(inflater, LayoutIds.valet_bottom_sheet_dialog, null, false, component);
  }
}
