/*
 * Abstract binding for the place_top_layout layout. It holds five views (a drop-down image, a
 * floating edit button, a search bar, a tag-change container and a tag label) and two variables, a
 * MyPlaceViewModel and a SearchBarViewModel. Static factories inflate the layout or bind an
 * existing view, and the overloads without a component pass DataBindingUtil.getDefaultComponent().
 * A subclass implements both setters to store each model and refresh the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.home.viewmodel.SearchBarViewModel;
import app.place2.MyPlaceViewModel;
import app.resources4.LayoutRes;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.customview.HomeSearchBarView;

public abstract class PlaceTopLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivDropDown;

  @NonNull
  public final FloatingActionButton mapBtnEdit;

  @NonNull
  public final HomeSearchBarView searchBar;

  @NonNull
  public final ConstraintLayout tagChangeBtn;

  @NonNull
  public final NaviTextView tvTagName;

  /**
   * Stays null until a subclass's setPlaceViewModel stores a model, and getPlaceViewModel returns
   * it as is.
   */
  protected MyPlaceViewModel placeViewModel;

  /**
   * Set only through setSearchBarViewModel, so it is null until then. The two models are stored
   * independently.
   */
  protected SearchBarViewModel searchBarViewModel;

  protected PlaceTopLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivDropDown, FloatingActionButton mapBtnEdit, HomeSearchBarView searchBar,
      ConstraintLayout tagChangeBtn, NaviTextView tvTagName) {
    // _localFieldCount is handed to ViewDataBinding as the number of observable fields the
    // subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDropDown = ivDropDown;
    this.mapBtnEdit = mapBtnEdit;
    this.searchBar = searchBar;
    this.tagChangeBtn = tagChangeBtn;
    this.tvTagName = tvTagName;
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static PlaceTopLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow the LayoutInflater rules: root supplies the layout params, and
    // attachToRoot decides whether the new view is added to it.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.place_top_layout, root, attachToRoot, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static PlaceTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the returned root still has to be added to a
    // container.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.place_top_layout, null, false, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static PlaceTopLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from place_top_layout.
    return (PlaceTopLayoutBinding)ViewDataBinding.bind(component, view, LayoutRes.place_top_layout);
  }

  public static PlaceTopLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlaceTopLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the deprecated overload, adding the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlaceTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The subclass stores the model in placeViewModel and schedules the bound views to update.
   */
  public abstract void setPlaceViewModel(MyPlaceViewModel placeViewModel);

  public MyPlaceViewModel getPlaceViewModel() {
    return placeViewModel;
  }

  /**
   * The subclass stores the model in searchBarViewModel, separately from the place model.
   */
  public abstract void setSearchBarViewModel(SearchBarViewModel searchBarViewModel);

  public SearchBarViewModel getSearchBarViewModel() {
    return searchBarViewModel;
  }
}
