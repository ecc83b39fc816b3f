/*
 * Abstract data binding base for the place beehive layout. It exposes a toolbar, a "fab" and a top
 * section as nested bindings, plus an ad card, a spacer view and the beehive view. It also holds
 * two view-model variables that a generated subclass sets through the abstract setters and that
 * the getters read back. The static inflate and bind methods hand the layout id to
 * ViewDataBinding, which creates the concrete subclass. The non-deprecated overloads supply the
 * default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.brisavik.navi.home.ui.place.beehive.PlaceBeehiveView;

import app.place2.MyPlaceViewModel;
import app.home.viewmodel.SearchBarViewModel;
import app.resources4.LayoutRes;

public abstract class PlaceBeehiveBinding extends ViewDataBinding {
  /**
   * Nested binding for the included toolbar layout, not a raw view.
   */
  @NonNull
  public final ToolbarBaseBinding baseToolbar;

  @NonNull
  public final MaterialCardView containerAd;

  @NonNull
  public final View dummyNotificationBar;

  @NonNull
  public final MyPlaceFabBinding fab;

  @NonNull
  public final PlaceBeehiveView placeBeehiveView;

  @NonNull
  public final PlaceTopLayoutBinding placeTopLayout;

  /**
   * Written by the subclass setters. Both getters return null until a model has been set.
   */
  protected MyPlaceViewModel placeViewModel;

  protected SearchBarViewModel searchBarViewModel;

  protected PlaceBeehiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarBaseBinding baseToolbar, MaterialCardView containerAd, View dummyNotificationBar,
      MyPlaceFabBinding fab, PlaceBeehiveView placeBeehiveView,
      PlaceTopLayoutBinding placeTopLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseToolbar = baseToolbar;
    this.containerAd = containerAd;
    this.dummyNotificationBar = dummyNotificationBar;
    this.fab = fab;
    this.placeBeehiveView = placeBeehiveView;
    this.placeTopLayout = placeTopLayout;
  }

  public abstract void setPlaceViewModel(@Nullable MyPlaceViewModel placeViewModel);

  public abstract void setSearchBarViewModel(@Nullable SearchBarViewModel searchBarViewModel);

  @Nullable
  public MyPlaceViewModel getPlaceViewModel() {
    return placeViewModel;
  }

  @Nullable
  public SearchBarViewModel getSearchBarViewModel() {
    return searchBarViewModel;
  }

  @Deprecated
  @NonNull
  public static PlaceBeehiveBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent, Object component) {
    // inflateInternal inflates the layout and returns the binding created for this layout id.
    // Unlike the view binding classes, this passes attachToParent straight through.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.place_beehive_fragment, parent, attachToParent, component);
  }

  @NonNull
  public static PlaceBeehiveBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses whatever default component DataBindingUtil currently holds, which may be null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlaceBeehiveBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates without a parent and unattached, so the root gets no parent layout params.
    return inflateInternal(inflater, LayoutRes.place_beehive_fragment,
      null, false, component);
  }

  @NonNull
  public static PlaceBeehiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaceBeehiveBinding bind(@NonNull View view,
      Object component) {
    // The binding is looked up by this layout id. The cast succeeds only when the view was
    // inflated from the place beehive layout.
    return (PlaceBeehiveBinding)ViewDataBinding.bind(component, view, LayoutRes.place_beehive_fragment);
  }

  public static PlaceBeehiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
