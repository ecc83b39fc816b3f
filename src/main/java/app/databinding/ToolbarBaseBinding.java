/*
 * Abstract binding for the base toolbar layout. It holds the toolbar, its left and right buttons,
 * the right-button text, the title and description texts, the title container and a bottom shadow
 * view, plus a MyPlaceViewModel variable. LayoutBaseToolbarBinding supplies the views from its
 * mapped bindings array and implements setPlaceViewModel, which stores into mPlaceViewModel; its
 * executeBindings reads that field to drive the toolbar's visibility. The static inflate and bind
 * overloads go through ViewDataBinding with the layout_base_toolbar resource and return the
 * concrete subclass cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.place2.MyPlaceViewModel;
import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class ToolbarBaseBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar baseToolbarLayout;

  @NonNull
  public final View bottomShadow;

  @NonNull
  public final ImageButton toolbarBtnLeft;

  @NonNull
  public final ImageButton toolbarBtnRight;

  @NonNull
  public final NaviTextView toolbarBtnRightText;

  @NonNull
  public final NaviTextView toolbarTvTitle;

  @NonNull
  public final NaviTextView toolbarTvTitleDescript;

  @NonNull
  public final ConstraintLayout toolbarTvTitleLayout;

  /**
   * Shared with the subclass: written by setPlaceViewModel and read in executeBindings. While it
   * is null, the edit-mode value passed on is null as well.
   */
  protected MyPlaceViewModel mPlaceViewModel;

  /**
   * Views arrive in a fixed order; LayoutBaseToolbarBinding passes bindings[0], [7], [1], [5],
   * [6], [3], [4] and [2], matching the slot numbers in its id table.
   */
  protected ToolbarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar baseToolbarLayout, View bottomShadow, ImageButton toolbarBtnLeft,
      ImageButton toolbarBtnRight, NaviTextView toolbarBtnRightText, NaviTextView toolbarTvTitle,
      NaviTextView toolbarTvTitleDescript, ConstraintLayout toolbarTvTitleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseToolbarLayout = baseToolbarLayout;
    this.bottomShadow = bottomShadow;
    this.toolbarBtnLeft = toolbarBtnLeft;
    this.toolbarBtnRight = toolbarBtnRight;
    this.toolbarBtnRightText = toolbarBtnRightText;
    this.toolbarTvTitle = toolbarTvTitle;
    this.toolbarTvTitleDescript = toolbarTvTitleDescript;
    this.toolbarTvTitleLayout = toolbarTvTitleLayout;
  }

  /**
   * In LayoutBaseToolbarBinding this stores the value, sets dirty bit 0x2 and requests a rebind.
   */
  public abstract void setPlaceViewModel(MyPlaceViewModel placeViewModel);

  public MyPlaceViewModel getPlaceViewModel() {
    return mPlaceViewModel;
  }

  @NonNull
  public static ToolbarBaseBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarBaseBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The overloads without a component delegate here with DataBindingUtil.getDefaultComponent().
    return (ToolbarBaseBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.layout_base_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarBaseBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflated with no parent; attaching getRoot() is left to the caller.
    return (ToolbarBaseBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.layout_base_toolbar, null, false, component);
  }

  public static ToolbarBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolbarBaseBinding bind(@NonNull View view, Object component) {
    return (ToolbarBaseBinding)ViewDataBinding.bind(component, view, LayoutRes.layout_base_toolbar);
  }
}
