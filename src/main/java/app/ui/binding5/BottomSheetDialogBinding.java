/*
 * Wraps the base_bottom_sheet_dialog layout from Layout2 in a ViewBinding whose root LinearLayout
 * is also exposed as llBaseDialogBg, so both fields hold the same view. The inflate overloads
 * build the view tree and hand it to bind, which only casts the root and searches for no child
 * views.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.design.Layout2;
import androidx.viewbinding.ViewBinding;

public final class BottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBaseDialogBg;

  private BottomSheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBaseDialogBg) {
    this.rootView = rootView;
    this.llBaseDialogBg = llBaseDialogBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent only supplies layout parameters. Attaching is done by hand
    // below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(Layout2.base_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the background layout
    LinearLayout llBaseDialogBg = (LinearLayout) rootView;

    return new BottomSheetDialogBinding((LinearLayout) rootView, llBaseDialogBg);
  }
}
