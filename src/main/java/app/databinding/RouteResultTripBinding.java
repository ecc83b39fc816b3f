/*
 * Declares the views and variables of the route_result_trip layout: fourteen view references fixed
 * at construction, plus five variables for the start and end POIs, the via count and two
 * expand-button visibility flags. The variable setters are abstract and left to subclasses, while
 * the getters return the stored fields. The static inflate and bind methods create the matching
 * binding through ViewDataBinding. They use the default component unless one is passed to the
 * deprecated overloads.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources4.LayoutRes;
import app.route2.NppPoi;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class RouteResultTripBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backIc;

  @NonNull
  public final AppCompatImageView expandIc;

  @NonNull
  public final ImageFilterView tripBg;

  @NonNull
  public final NaviTextView tripEndName;

  @NonNull
  public final ConstraintLayout tripExpandHandle;

  @NonNull
  public final AppCompatImageView tripExpandLeftIc;

  @NonNull
  public final AppCompatImageView tripExpandRightIc;

  @NonNull
  public final AppCompatImageView tripHandle;

  @NonNull
  public final RecyclerView tripList;

  @NonNull
  public final NaviTextView tripStartName;

  @NonNull
  public final AppCompatImageView tripViaIc;

  @NonNull
  public final MotionLayout tripViewRoot;

  @NonNull
  public final View vEndNameGradient;

  @NonNull
  public final View vStartNameGradient;

  /**
   * The variable fields are protected so subclass setters can write them, and each getter returns
   * null until a value has been stored.
   */
  protected NppPoi endTripPoi;

  protected Boolean isVisibleExpandViaBtn;

  protected Boolean isVisibleExpandRightBtn;

  protected NppPoi startTripPoi;

  protected Integer tripViaCount;

  protected RouteResultTripBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backIc, AppCompatImageView expandIc, ImageFilterView tripBg,
      NaviTextView tripEndName, ConstraintLayout tripExpandHandle, AppCompatImageView tripExpandLeftIc,
      AppCompatImageView tripExpandRightIc, AppCompatImageView tripHandle, RecyclerView tripList,
      NaviTextView tripStartName, AppCompatImageView tripViaIc, MotionLayout tripViewRoot,
      View vEndNameGradient, View vStartNameGradient) {
    // _localFieldCount tells the base class how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.backIc = backIc;
    this.expandIc = expandIc;
    this.tripBg = tripBg;
    this.tripEndName = tripEndName;
    this.tripExpandHandle = tripExpandHandle;
    this.tripExpandLeftIc = tripExpandLeftIc;
    this.tripExpandRightIc = tripExpandRightIc;
    this.tripHandle = tripHandle;
    this.tripList = tripList;
    this.tripStartName = tripStartName;
    this.tripViaIc = tripViaIc;
    this.tripViewRoot = tripViewRoot;
    this.vEndNameGradient = vEndNameGradient;
    this.vStartNameGradient = vStartNameGradient;
  }

  public abstract void setEndTripPoi(NppPoi endTripPoi);

  public NppPoi getEndTripPoi() {
    return this.endTripPoi;
  }

  public abstract void setIsVisbleExpandViaBtn(Boolean isVisbleExpandViaBtn);

  public Boolean getIsVisbleExpandViaBtn() {
    return this.isVisibleExpandViaBtn;
  }

  public abstract void setIsVisibleExpandRightBtn(Boolean isVisibleExpandRightBtn);

  public Boolean getIsVisibleExpandRightBtn() {
    return this.isVisibleExpandRightBtn;
  }

  public abstract void setStartTripPoi(NppPoi startTripPoi);

  public NppPoi getStartTripPoi() {
    return this.startTripPoi;
  }

  public abstract void setTripViaCount(Integer tripViaCount);

  public Integer getTripViaCount() {
    return this.tripViaCount;
  }

  @NonNull
  public static RouteResultTripBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RouteResultTripBinding inflate(@NonNull LayoutInflater inflater,
      Object _bindingComponent) {
    // With a null parent and attachToRoot false, the inflated root is returned without being
    // attached to any view group.
    return (RouteResultTripBinding)ViewDataBinding.<RouteResultTripBinding>inflateInternal(inflater, LayoutRes.route_result_trip, null, false, _bindingComponent);
  }

  @NonNull
  public static RouteResultTripBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RouteResultTripBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
    // When attachToRoot is true the new layout is added to root, and the returned binding still
    // refers to the inflated layout's views.
    return (RouteResultTripBinding)ViewDataBinding.<RouteResultTripBinding>inflateInternal(inflater, LayoutRes.route_result_trip, root, attachToRoot, _bindingComponent);
  }

  public static RouteResultTripBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method is deprecated.
   * Use {@link #bind(View)}
   */
  @Deprecated
  public static RouteResultTripBinding bind(@NonNull View view, Object _component) {
    // Looks up the binding for an existing view by the route_result_trip layout id, so the view is
    // expected to come from that layout.
    return (RouteResultTripBinding)ViewDataBinding.bind(_component, view, LayoutRes.route_result_trip);
  }
}
