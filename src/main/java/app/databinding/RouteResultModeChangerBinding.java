/*
 * Abstract binding for the route_result_mode_changer layout, with six view references fixed at
 * construction and two click-listener variables, one for the grid mode button and one for the map
 * mode button. Concrete subclasses implement both setters, and the getters only return the stored
 * listener. The bind and inflate overloads reach ViewDataBinding with the
 * route_result_mode_changer layout id, filling in DataBindingUtil's default component when none is
 * passed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.resources4.LayoutRes;

public abstract class RouteResultModeChangerBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView containerMapLayer;

  @NonNull
  public final ImageView ivMapLayer;

  @NonNull
  public final View modeBg;

  /**
   * modeBoardIc and modeMapIc share a type, so their constructor order must match the fields or
   * the icons are swapped.
   */
  @NonNull
  public final ImageFilterView modeBoardIc;

  @NonNull
  public final ImageFilterView modeMapIc;

  @NonNull
  public final View modeSelectBg;

  /**
   * Both listener fields start null and are written only through the subclass setters.
   */
  protected android.view.View.OnClickListener onClickModeGridBtn;

  protected android.view.View.OnClickListener onClickModeMapBtn;

  protected RouteResultModeChangerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCardView containerMapLayer, ImageView ivMapLayer, View modeBg,
      ImageFilterView modeBoardIc, ImageFilterView modeMapIc, View modeSelectBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerMapLayer = containerMapLayer;
    this.ivMapLayer = ivMapLayer;
    this.modeBg = modeBg;
    this.modeBoardIc = modeBoardIc;
    this.modeMapIc = modeMapIc;
    this.modeSelectBg = modeSelectBg;
  }

  public static RouteResultModeChangerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RouteResultModeChangerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Abstract, so the getter returns null until the subclass's implementation stores a listener.
   */
  public abstract void setOnClickModeGridBtn(android.view.View.OnClickListener onClickModeGridBtn);

  public android.view.View.OnClickListener getOnClickModeGridBtn() {
    return onClickModeGridBtn;
  }

  public abstract void setOnClickModeMapBtn(android.view.View.OnClickListener onClickModeMapBtn);

  public android.view.View.OnClickListener getOnClickModeMapBtn() {
    return onClickModeMapBtn;
  }

  @Deprecated
  public static RouteResultModeChangerBinding bind(@NonNull View view, Object component) {
    // Casts the layout-id lookup, so the view must come from route_result_mode_changer.
    return (RouteResultModeChangerBinding)ViewDataBinding.bind(component, view, LayoutRes.route_result_mode_changer);
  }

  @Deprecated
  @NonNull
  public static RouteResultModeChangerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (RouteResultModeChangerBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.route_result_mode_changer, root, attachToRoot, component);
  }

  @NonNull
  public static RouteResultModeChangerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and does not attach the result.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RouteResultModeChangerBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Passing null and false means the inflated root gets no parent layout params.
    return (RouteResultModeChangerBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.route_result_mode_changer, null, false, component);
  }
}
