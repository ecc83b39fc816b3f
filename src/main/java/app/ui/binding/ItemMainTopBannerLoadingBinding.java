/*
 * Gives typed access to the two card containers of the top banner loading layout, cardCouponPoint
 * and cardTopBanner. The static factories inflate the layout or bind an existing root through
 * ViewDataBinding with the layout id from LayoutIds. The subclass constructor supplies both cards,
 * which are final after that.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;

public abstract class ItemMainTopBannerLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cardCouponPoint;

  @NonNull
  public final ConstraintLayout cardTopBanner;

  /**
   * Receives the two cards located by the subclass. The local field count sizes the base class's
   * table of observed fields.
   */
  protected ItemMainTopBannerLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout cardCouponPoint, ConstraintLayout cardTopBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardCouponPoint = cardCouponPoint;
    this.cardTopBanner = cardTopBanner;
  }

  @NonNull
  public static ItemMainTopBannerLoadingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMainTopBannerLoadingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot false, the parent only supplies layout params and the root is not added to
    // it.
    return ViewDataBinding.<ItemMainTopBannerLoadingBinding>inflateInternal(inflater,LayoutIds.item_main_top_banner_loading, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMainTopBannerLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMainTopBannerLoadingBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // No parent is given, so the returned root is detached and the caller must add it to a view
    // tree.
    return ViewDataBinding.<ItemMainTopBannerLoadingBinding>inflateInternal(inflater,LayoutIds.item_main_top_banner_loading, null, false, component);
  }

  public static ItemMainTopBannerLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMainTopBannerLoadingBinding bind(@NonNull View view, Object component) {
    // Wraps an existing root of this layout instead of inflating it again. The cast throws
    // ClassCastException if the binding found is of another type.
    return (ItemMainTopBannerLoadingBinding)bind(component, view, LayoutIds.item_main_top_banner_loading);
  }
}
