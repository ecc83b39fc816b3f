/*
 * Holds fourteen view references for the route-result time changer layout: its background, icon
 * and text, plus fuel and nearby-destination areas with their cards, images, divider and labels.
 * It also keeps two click-listener slots, one for the time changer icon and one for its text.
 * Their setters are abstract, so a subclass decides how a listener reaches the views, and the
 * getters return the stored fields. The static inflate and bind overloads fill in the default
 * binding component and hand the route_result_time_changer id to ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.brisavik.navi.base.view.NaviTextView;

import app.resources4.LayoutRes;

public abstract class RouteResultTimeChangerBinding extends ViewDataBinding {
  @NonNull
  public final View areaDestinationAround;

  @NonNull
  public final View areaFuel;

  @NonNull
  public final MaterialCardView btnFuel;

  @NonNull
  public final MaterialCardView containerFuelMenu;

  @NonNull
  public final View dividerFuel;

  @NonNull
  public final ImageView ivDestinationAroundMenu;

  /**
   * An ImageSwitcher holds two child views and can animate between them when its image changes.
   */
  @NonNull
  public final ImageSwitcher ivFuel;

  @NonNull
  public final ImageView ivFuelMenu;

  @NonNull
  public final View timeChangeBg;

  @NonNull
  public final AppCompatImageView timeChangeIc;

  @NonNull
  public final NaviTextView timeChangeText;

  @NonNull
  public final TextView tvDestinationAround;

  @NonNull
  public final TextView tvFuel;

  @NonNull
  public final TextView tvFuelTag;

  /**
   * Only subclass setters write these; they start as null.
   */
  protected View.OnClickListener mOnClickTimeChangerIc;

  protected View.OnClickListener mOnClickTimeChangerText;

  /**
   * Each view reference is stored once here and never reassigned, because the fields are final.
   */
  protected RouteResultTimeChangerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View areaDestinationAround, View areaFuel, MaterialCardView btnFuel,
      MaterialCardView containerFuelMenu, View dividerFuel, ImageView ivDestinationAroundMenu,
      ImageSwitcher ivFuel, ImageView ivFuelMenu, View timeChangeBg,
      AppCompatImageView timeChangeIc, NaviTextView timeChangeText, TextView tvDestinationAround,
      TextView tvFuel, TextView tvFuelTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaDestinationAround = areaDestinationAround;
    this.areaFuel = areaFuel;
    this.btnFuel = btnFuel;
    this.containerFuelMenu = containerFuelMenu;
    this.dividerFuel = dividerFuel;
    this.ivDestinationAroundMenu = ivDestinationAroundMenu;
    this.ivFuel = ivFuel;
    this.ivFuelMenu = ivFuelMenu;
    this.timeChangeBg = timeChangeBg;
    this.timeChangeIc = timeChangeIc;
    this.timeChangeText = timeChangeText;
    this.tvDestinationAround = tvDestinationAround;
    this.tvFuel = tvFuel;
    this.tvFuelTag = tvFuelTag;
  }

  /**
   * Abstract, so how the listener is attached depends on the subclass.
   */
  public abstract void setOnClickTimeChangerIc(View.OnClickListener onClickTimeChangerIc);

  public View.OnClickListener getOnClickTimeChangerIc() {
    // Returns the last listener a subclass stored, or null if none was set.
    return mOnClickTimeChangerIc;
  }

  public abstract void setOnClickTimeChangerText(View.OnClickListener onClickTimeChangerText);

  public View.OnClickListener getOnClickTimeChangerText() {
    // Returns the last listener a subclass stored, or null if none was set.
    return mOnClickTimeChangerText;
  }

  @NonNull
  public static RouteResultTimeChangerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RouteResultTimeChangerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RouteResultTimeChangerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // root provides layout parameters; attachToRoot decides whether the new view is also added to
    // root.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.route_result_time_changer, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static RouteResultTimeChangerBinding inflate(@NonNull LayoutInflater inflater,
      Object bindingComponent) {
    // With no parent and no attachment, the caller must add the returned root view to a parent.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.route_result_time_changer, null, false, bindingComponent);
  }

  public static RouteResultTimeChangerBinding bind(@NonNull View view) {
    // Binds with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RouteResultTimeChangerBinding bind(@NonNull View view,
      Object bindingComponent) {
    // Binds a view that was already inflated from route_result_time_changer instead of inflating a
    // new one.
    return (RouteResultTimeChangerBinding)ViewDataBinding.bind(bindingComponent, view, LayoutRes.route_result_time_changer);
  }
}
