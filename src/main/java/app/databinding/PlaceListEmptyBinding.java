/*
 * Abstract binding for the empty place-list layout, exposing two view-model variables: a
 * HomeViewModel and a MyPlaceViewModel. The setters are abstract, so a subclass decides how each
 * value is stored and rebound. The getters only return the protected fields, which are null until
 * they are set. The static inflate and bind overloads all pass the place_list_empty layout to
 * ViewDataBinding and use the default component when none is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.place2.HomeViewModel;
import app.place2.MyPlaceViewModel;
import app.resources4.LayoutRes;

public abstract class PlaceListEmptyBinding extends ViewDataBinding {
  /**
   * Protected so the subclass setter can write it and its bindings can read it; null until a
   * destination view model is set.
   */
  protected HomeViewModel mDestinationViewModel;

  /**
   * Same pattern as mDestinationViewModel: written by the subclass and null until it is set.
   */
  protected MyPlaceViewModel mPlaceViewModel;

  protected PlaceListEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setDestinationViewModel(HomeViewModel destinationViewModel);

  public HomeViewModel getDestinationViewModel() {
    return mDestinationViewModel;
  }

  public abstract void setPlaceViewModel(MyPlaceViewModel placeViewModel);

  public MyPlaceViewModel getPlaceViewModel() {
    return mPlaceViewModel;
  }

  @NonNull
  public static PlaceListEmptyBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaceListEmptyBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot true the inflated view joins root, so root must then be non-null.
    return (PlaceListEmptyBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.place_list_empty, root, attachToRoot, component);
  }

  @NonNull
  public static PlaceListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaceListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflated without a parent; the caller is responsible for attaching getRoot().
    return (PlaceListEmptyBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.place_list_empty, null, false, component);
  }

  public static PlaceListEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaceListEmptyBinding bind(@NonNull View view, Object component) {
    return (PlaceListEmptyBinding)ViewDataBinding.bind(component, view, LayoutRes.place_list_empty);
  }
}
