/*
 * Holds the views of the item_main_near_charger_loading layout: a ConstraintLayout named
 * cvNearCharger and a ProgressBar, both final and set once in the constructor. The inflate
 * overloads create the layout and the bind overloads wrap an existing root view. Each form without
 * a component argument delegates using DataBindingUtil.getDefaultComponent().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;

public abstract class ItemMainNearChargerLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cvNearCharger;

  @NonNull
  public final ProgressBar loadingView;

  protected ItemMainNearChargerLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout cvNearCharger, ProgressBar loadingView) {
    // Fields are assigned only after the ViewDataBinding superclass constructor has run with the
    // root view.
    super(_bindingComponent, _root, _localFieldCount);
    this.cvNearCharger = cvNearCharger;
    this.loadingView = loadingView;
  }

  @NonNull
  public static ItemMainNearChargerLoadingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMainNearChargerLoadingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Passing root with attachToRoot false still lets the inflater size the view from root's
    // layout parameters without adding it.
    return ViewDataBinding.<ItemMainNearChargerLoadingBinding>inflateInternal(inflater, LayoutIds.item_main_near_charger_loading, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMainNearChargerLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMainNearChargerLoadingBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // The same layout is inflated with neither parent nor attachment, leaving placement to the
    // caller.
    return ViewDataBinding.<ItemMainNearChargerLoadingBinding>inflateInternal(inflater, LayoutIds.item_main_near_charger_loading, null, false, component);
  }

  public static ItemMainNearChargerLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMainNearChargerLoadingBinding bind(@NonNull View view,
      Object component) {
    // view should be the root of this layout, since the lookup is keyed by its layout id before
    // the cast.
    return (ItemMainNearChargerLoadingBinding)bind(component, view, LayoutIds.item_main_near_charger_loading);
  }
}
