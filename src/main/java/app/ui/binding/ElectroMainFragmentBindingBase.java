/*
 * Gives typed access to the views of the electro_main_activity layout and to a SearchViewModel
 * variable, for a screen with a map view, separate home and search bottom sheets, and several
 * Compose hosts. The constructor only stores the view references it is given. A concrete subclass
 * supplies setViewModel. The static inflate and bind methods all end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the electro_main_activity layout
 * id, and cast the result to this type. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.electro.search.SearchViewModel;
import app.resources6.LayoutIds;

import com.kakao.vectormap.MapView;
import com.brisavik.navi.vertical.electro.presentation.util.view.ScrollInterceptRecyclerView;

public abstract class ElectroMainFragmentBindingBase extends ViewDataBinding {
  @NonNull
  public final View bgSearchArea;

  @NonNull
  public final View bottomSheetScrollDisableAtExpandView;

  @NonNull
  public final CoordinatorLayout cdlMainHome;

  @NonNull
  public final CoordinatorLayout cdlMainSearch;

  @NonNull
  public final ComposeView containerFilterArea;

  @NonNull
  public final ConstraintLayout containerHomeBottomSheet;

  @NonNull
  public final ConstraintLayout containerHomeBottomSheetScroll;

  @NonNull
  public final ComposeView containerHomeContent;

  @NonNull
  public final ComposeView containerHomeFabs;

  @NonNull
  public final ConstraintLayout containerMain;

  @NonNull
  public final ComposeView containerSearchArea;

  @NonNull
  public final ConstraintLayout containerSearchBottomSheet;

  @NonNull
  public final ConstraintLayout containerSearchBottomSheetScroll;

  @NonNull
  public final ComposeView containerSearchFabs;

  @NonNull
  public final ComposeView fabQrScanArea;

  @NonNull
  public final ImageView icHomeBottomSheetScroll;

  @NonNull
  public final ImageView icSearchBottomSheetScroll;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final NestedScrollView nsvHome;

  @NonNull
  public final ScrollInterceptRecyclerView rvElectroSearchContents;

  @NonNull
  public final ComposeView viewBridge;

  /**
   * Protected so the concrete subclass can write it inside setViewModel; it stays null until a
   * view model is set.
   */
  protected SearchViewModel viewModel;

  /**
   * The fixed parameter order must match the order the concrete subclass passes views in, since
   * same-typed neighbours such as ComposeView or ConstraintLayout would be swapped silently.
   * _localFieldCount goes to ViewDataBinding as the number of observable fields the subclass
   * tracks.
   */
  protected ElectroMainFragmentBindingBase(Object _bindingComponent, View _root,
      int _localFieldCount, View bgSearchArea, View bottomSheetScrollDisableAtExpandView,
      CoordinatorLayout cdlMainHome, CoordinatorLayout cdlMainSearch,
      ComposeView containerFilterArea, ConstraintLayout containerHomeBottomSheet,
      ConstraintLayout containerHomeBottomSheetScroll, ComposeView containerHomeContent,
      ComposeView containerHomeFabs, ConstraintLayout containerMain,
      ComposeView containerSearchArea, ConstraintLayout containerSearchBottomSheet,
      ConstraintLayout containerSearchBottomSheetScroll, ComposeView containerSearchFabs,
      ComposeView fabQrScanArea, ImageView icHomeBottomSheetScroll,
      ImageView icSearchBottomSheetScroll, MapView mapView, NestedScrollView nsvHome,
      ScrollInterceptRecyclerView rvElectroSearchContents, ComposeView viewBridge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgSearchArea = bgSearchArea;
    this.bottomSheetScrollDisableAtExpandView = bottomSheetScrollDisableAtExpandView;
    this.cdlMainHome = cdlMainHome;
    this.cdlMainSearch = cdlMainSearch;
    this.containerFilterArea = containerFilterArea;
    this.containerHomeBottomSheet = containerHomeBottomSheet;
    this.containerHomeBottomSheetScroll = containerHomeBottomSheetScroll;
    this.containerHomeContent = containerHomeContent;
    this.containerHomeFabs = containerHomeFabs;
    this.containerMain = containerMain;
    this.containerSearchArea = containerSearchArea;
    this.containerSearchBottomSheet = containerSearchBottomSheet;
    this.containerSearchBottomSheetScroll = containerSearchBottomSheetScroll;
    this.containerSearchFabs = containerSearchFabs;
    this.fabQrScanArea = fabQrScanArea;
    this.icHomeBottomSheetScroll = icHomeBottomSheetScroll;
    this.icSearchBottomSheetScroll = icSearchBottomSheetScroll;
    this.mapView = mapView;
    this.nsvHome = nsvHome;
    this.rvElectroSearchContents = rvElectroSearchContents;
    this.viewBridge = viewBridge;
  }

  /**
   * The subclass decides whether setting the view model only stores it or also schedules a rebind.
   */
  public abstract void setViewModel(SearchViewModel viewModel);

  /**
   * Returns whatever setViewModel last stored, or null before the first call.
   */
  public SearchViewModel getViewModel() {
    return viewModel;
  }

  /**
   * The inflated root is not attached to any parent, because this delegates with no parent and
   * attachToParent false.
   */
  @NonNull
  public static ElectroMainFragmentBindingBase inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToParent false, parent is still passed through so the inflater can build layout
   * params for the root without adding it.
   */
  @NonNull
  public static ElectroMainFragmentBindingBase inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes electro_main_activity is registered to a subclass of this type.
   */
  @Deprecated
  @NonNull
  public static ElectroMainFragmentBindingBase inflate(@NonNull LayoutInflater inflater,
      Object component) {
    return (ElectroMainFragmentBindingBase)ViewDataBinding.inflateInternal(inflater, LayoutIds.electro_main_activity, 
      null, false, component);
  }

  @Deprecated
  @NonNull
  public static ElectroMainFragmentBindingBase inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    return (ElectroMainFragmentBindingBase)ViewDataBinding.inflateInternal(inflater, LayoutIds.electro_main_activity, 
      parent, attachToParent, component);
  }

  /**
   * Wraps a view tree already inflated from electro_main_activity instead of inflating a new one.
   */
  public static ElectroMainFragmentBindingBase bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument is forwarded unchanged, so custom binding adapters from it apply to
   * this binding.
   */
  @Deprecated
  public static ElectroMainFragmentBindingBase bind(@NonNull View view, Object component) {
    return (ElectroMainFragmentBindingBase)ViewDataBinding.bind(component, view, LayoutIds.electro_main_activity);
  }
}
