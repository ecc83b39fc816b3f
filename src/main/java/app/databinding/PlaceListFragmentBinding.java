/*
 * Declares the views of the place list fragment: the list itself, plus the toolbar, fab,
 * empty-state view and top layout as nested bindings, and an ad container. Three view model slots
 * (destination, place and search bar) are each written by an abstract setter and read by a plain
 * getter. The static inflate and bind methods work like those of the other layout bindings and are
 * keyed to place_list_fragment.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.home.viewmodel.SearchBarViewModel;
import app.place2.HomeViewModel;
import app.place2.MyPlaceViewModel;
import app.resources4.LayoutRes;

import com.google.android.material.card.MaterialCardView;

public abstract class PlaceListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarBaseBinding baseToolbar;

  @NonNull
  public final MaterialCardView containerAd;

  @NonNull
  public final View dummyNotificationBar;

  @NonNull
  public final MyPlaceFabBinding fab;

  @NonNull
  public final PlaceListEmptyBinding placeListEmptyView;

  @NonNull
  public final RecyclerView placeListRecyclerView;

  @NonNull
  public final PlaceTopLayoutBinding placeTopLayout;

  /**
   * The three view models are set separately, and any of them may stay null.
   */
  protected HomeViewModel destinationViewModel;

  protected MyPlaceViewModel placeViewModel;

  protected SearchBarViewModel searchBarViewModel;

  /**
   * Passes the local field count to ViewDataBinding and stores each view as given.
   */
  protected PlaceListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarBaseBinding baseToolbar, MaterialCardView containerAd, View dummyNotificationBar,
      MyPlaceFabBinding fab, PlaceListEmptyBinding placeListEmptyView,
      RecyclerView placeListRecyclerView, PlaceTopLayoutBinding placeTopLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseToolbar = baseToolbar;
    this.containerAd = containerAd;
    this.dummyNotificationBar = dummyNotificationBar;
    this.fab = fab;
    this.placeListEmptyView = placeListEmptyView;
    this.placeListRecyclerView = placeListRecyclerView;
    this.placeTopLayout = placeTopLayout;
  }

  /**
   * Each setter is implemented by the concrete subclass for this layout.
   */
  public abstract void setDestinationViewModel(@Nullable HomeViewModel destinationViewModel);

  @Nullable
  public HomeViewModel getDestinationViewModel() {
    return destinationViewModel;
  }

  public abstract void setPlaceViewModel(@Nullable MyPlaceViewModel placeViewModel);

  @Nullable
  public MyPlaceViewModel getPlaceViewModel() {
    return placeViewModel;
  }

  public abstract void setSearchBarViewModel(@Nullable SearchBarViewModel searchBarViewModel);

  @Nullable
  public SearchBarViewModel getSearchBarViewModel() {
    return searchBarViewModel;
  }

  @NonNull
  public static PlaceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and forwards to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Creates the binding from place_list_fragment under root and attaches it only if attachToRoot
    // is true.
    return ViewDataBinding.<PlaceListFragmentBinding>inflateInternal(inflater, LayoutRes.place_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PlaceListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same layout, with no parent and never attached.
    return ViewDataBinding.<PlaceListFragmentBinding>inflateInternal(inflater, LayoutRes.place_list_fragment, null, false, component);
  }

  public static PlaceListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaceListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view from this layout rather than inflating a new one; the cast expects
    // the base bind to return this type.
    return (PlaceListFragmentBinding)bind(component, view, LayoutRes.place_list_fragment);
  }
}
