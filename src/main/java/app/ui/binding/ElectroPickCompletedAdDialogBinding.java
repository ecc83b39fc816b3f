/*
 * Gives typed access to the four views of the ad dialog layout: two guidelines, a bottom sheet
 * image and a title text. Callers either inflate the layout or bind an existing root through the
 * static factories. Every factory ends in ViewDataBinding with the layout id from LayoutIds. The
 * view fields are filled once by a subclass constructor and are final after that.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;

public abstract class ElectroPickCompletedAdDialogBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ImageView imgBottomSheet;

  @NonNull
  public final TextView tvTitle;

  /**
   * Receives views the subclass has already located in the inflated hierarchy. The local field
   * count sizes the base class's table of observed fields.
   */
  protected ElectroPickCompletedAdDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guideEnd, Guideline guideStart, ImageView imgBottomSheet,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.imgBottomSheet = imgBottomSheet;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ElectroPickCompletedAdDialogBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElectroPickCompletedAdDialogBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot false, the parent only supplies layout params and the returned root is not
    // added to it.
    return ViewDataBinding.<ElectroPickCompletedAdDialogBinding>inflateInternal(inflater,LayoutIds.electro_pick_completed_ad_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ElectroPickCompletedAdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElectroPickCompletedAdDialogBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // No parent is given, so the returned root is detached and the caller must add it to a view
    // tree.
    return ViewDataBinding.<ElectroPickCompletedAdDialogBinding>inflateInternal(inflater,LayoutIds.electro_pick_completed_ad_dialog, null, false, component);
  }

  public static ElectroPickCompletedAdDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElectroPickCompletedAdDialogBinding bind(@NonNull View view, Object component) {
    // Wraps a root view that was already inflated from this layout instead of inflating a new one.
    // The cast throws ClassCastException if the binding found is of another type.
    return (ElectroPickCompletedAdDialogBinding)bind(component, view, LayoutIds.electro_pick_completed_ad_dialog);
  }
}
