/*
 * Abstract binding for the home_fragment layout. It holds a final reference to each named view and
 * one SearchBarViewModel variable, whose setter a concrete subclass supplies. Every static bind
 * and inflate overload ends in ViewDataBinding.bind or ViewDataBinding.inflateInternal with the
 * home_fragment layout id. The overloads without a component argument fill in DataBindingUtil's
 * default component. Callers reach views through the public fields and the view model through
 * getSearchBarVM.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.brisavik.navi.home.util.view.GpsCompassView;

import app.home.viewmodel.SearchBarViewModel;
import app.resources4.LayoutRes;

/**
 * Every view field is final and set only by the constructor, so the set of views is fixed once the
 * binding is built.
 */
public abstract class HomeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View areaScrollDisable;

  @NonNull
  public final View bgBottomSheetScroll;

  @NonNull
  public final View bgHomeAppBar;

  @NonNull
  public final CoordinatorLayout cdlHomeContents;

  @NonNull
  public final ConstraintLayout clSearchBar;

  @NonNull
  public final ComposeView composeHomeContents;

  @NonNull
  public final NestedScrollView composeHomeContentsScroll;

  @NonNull
  public final ConstraintLayout containerFabsLand;

  @NonNull
  public final ConstraintLayout containerFabsPortrait;

  @NonNull
  public final MotionLayout containerHomeContentTop;

  @NonNull
  public final ConstraintLayout containerHomeContents;

  @NonNull
  public final MaterialCardView containerMapLayer;

  @NonNull
  public final MotionLayout containerSearchBar;

  @NonNull
  public final ConstraintLayout cvSafeDrive;

  @NonNull
  public final GpsCompassView gpsCompassView;

  @NonNull
  public final GpsCompassView gpsCompassViewLand;

  @NonNull
  public final ImageView icBottomSheetScroll;

  @NonNull
  public final ImageView icVoiceBadge;

  @NonNull
  public final ImageView ivMapLayer;

  @NonNull
  public final ImageView ivMyplaceTagTooltip;

  @NonNull
  public final ImageView ivSafeDrive;

  @NonNull
  public final ImageView ivSearchBarTeltevio;

  @NonNull
  public final RecyclerView rvHomeCategory;

  @NonNull
  public final TextView tvDebugBulidName;

  @NonNull
  public final TextView tvFloatingBanner;

  @NonNull
  public final TextView tvSafeDrive;

  @NonNull
  public final TextView tvSearchBar;

  @NonNull
  public final View vFloatingBannerShadow;

  @NonNull
  public final View vMapDim;

  @NonNull
  public final View vSearchBarShadow;

  /**
   * Null until the subclass's setSearchBarVM stores a value; getSearchBarVM returns it as is.
   */
  protected SearchBarViewModel searchBarVM;

  /**
   * Thirty views arrive by position in the same order as the fields. Many share a type (View,
   * ImageView, TextView, ConstraintLayout), so a swap still compiles but binds the wrong view.
   */
  protected HomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View areaScrollDisable, View bgBottomSheetScroll, View bgHomeAppBar,
      CoordinatorLayout cdlHomeContents, ConstraintLayout clSearchBar,
      ComposeView composeHomeContents, NestedScrollView composeHomeContentsScroll,
      ConstraintLayout containerFabsLand, ConstraintLayout containerFabsPortrait,
      MotionLayout containerHomeContentTop, ConstraintLayout containerHomeContents,
      MaterialCardView containerMapLayer, MotionLayout containerSearchBar,
      ConstraintLayout cvSafeDrive, GpsCompassView gpsCompassView,
      GpsCompassView gpsCompassViewLand, ImageView icBottomSheetScroll, ImageView icVoiceBadge,
      ImageView ivMapLayer, ImageView ivMyplaceTagTooltip, ImageView ivSafeDrive,
      ImageView ivSearchBarTeltevio, RecyclerView rvHomeCategory, TextView tvDebugBulidName,
      TextView tvFloatingBanner, TextView tvSafeDrive, TextView tvSearchBar,
      View vFloatingBannerShadow, View vMapDim, View vSearchBarShadow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaScrollDisable = areaScrollDisable;
    this.bgBottomSheetScroll = bgBottomSheetScroll;
    this.bgHomeAppBar = bgHomeAppBar;
    this.cdlHomeContents = cdlHomeContents;
    this.clSearchBar = clSearchBar;
    this.composeHomeContents = composeHomeContents;
    this.composeHomeContentsScroll = composeHomeContentsScroll;
    this.containerFabsLand = containerFabsLand;
    this.containerFabsPortrait = containerFabsPortrait;
    this.containerHomeContentTop = containerHomeContentTop;
    this.containerHomeContents = containerHomeContents;
    this.containerMapLayer = containerMapLayer;
    this.containerSearchBar = containerSearchBar;
    this.cvSafeDrive = cvSafeDrive;
    this.gpsCompassView = gpsCompassView;
    this.gpsCompassViewLand = gpsCompassViewLand;
    this.icBottomSheetScroll = icBottomSheetScroll;
    this.icVoiceBadge = icVoiceBadge;
    this.ivMapLayer = ivMapLayer;
    this.ivMyplaceTagTooltip = ivMyplaceTagTooltip;
    this.ivSafeDrive = ivSafeDrive;
    this.ivSearchBarTeltevio = ivSearchBarTeltevio;
    this.rvHomeCategory = rvHomeCategory;
    this.tvDebugBulidName = tvDebugBulidName;
    this.tvFloatingBanner = tvFloatingBanner;
    this.tvSafeDrive = tvSafeDrive;
    this.tvSearchBar = tvSearchBar;
    this.vFloatingBannerShadow = vFloatingBannerShadow;
    this.vMapDim = vMapDim;
    this.vSearchBarShadow = vSearchBarShadow;
  }

  /**
   * Uses DataBindingUtil's default component. The view must come from home_fragment for the cast
   * in the two-argument bind to hold.
   */
  public static HomeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Forwards attachToRoot unchanged. With false, the parent still supplies layout params but the
    // root is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Abstract, so storing the value and any rebind are left to the concrete subclass.
   */
  public abstract void setSearchBarVM(SearchBarViewModel searchBarVM);

  public SearchBarViewModel getSearchBarVM() {
    return searchBarVM;
  }

  @Deprecated
  public static HomeFragmentBinding bind(@NonNull View view, Object component) {
    // Looks up the binding for the home_fragment layout id and casts it, which throws
    // ClassCastException at run time if the lookup yields another binding type.
    return (HomeFragmentBinding)ViewDataBinding.bind(component, view, LayoutRes.home_fragment);
  }

  @Deprecated
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The same cast applies, and root and attachToRoot go to the inflater unchanged.
    return (HomeFragmentBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.home_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // Passing null and false means no parent layout params are applied to the inflated root.
    return (HomeFragmentBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.home_fragment, null, false, component);
  }
}
