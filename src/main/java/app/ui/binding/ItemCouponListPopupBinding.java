/*
 * Wraps the item_coupon_list_popup layout. Its two guidelines, image, the View named line and two
 * text views are exposed as final fields, set once by the constructor. Instances come from
 * inflating the layout or from binding a root view that is already inflated. Overloads without a
 * component fetch DataBindingUtil's default one and forward to the deprecated variants that do the
 * work.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;

public abstract class ItemCouponListPopupBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final View line;

  @NonNull
  public final TextView textEndAt;

  @NonNull
  public final TextView textName;

  protected ItemCouponListPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideEnd, Guideline guideStart, AppCompatImageView image, View line,
      TextView textEndAt, TextView textName) {
    // The superclass is set up first; _localFieldCount passes through unchanged and the views are
    // stored without null checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.image = image;
    this.line = line;
    this.textEndAt = textEndAt;
    this.textName = textName;
  }

  @NonNull
  public static ItemCouponListPopupBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCouponListPopupBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is true the new view is added to root; otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<ItemCouponListPopupBinding>inflateInternal(inflater, LayoutIds.item_coupon_list_popup, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCouponListPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCouponListPopupBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // No parent is given, so the returned root view is detached and the caller must add it to a
    // hierarchy.
    return ViewDataBinding.<ItemCouponListPopupBinding>inflateInternal(inflater, LayoutIds.item_coupon_list_popup, null, false, component);
  }

  public static ItemCouponListPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCouponListPopupBinding bind(@NonNull View view, Object component) {
    // The cast relies on the lookup using this class's layout id, so view should be the root of
    // that layout.
    return (ItemCouponListPopupBinding)bind(component, view, LayoutIds.item_coupon_list_popup);
  }
}
