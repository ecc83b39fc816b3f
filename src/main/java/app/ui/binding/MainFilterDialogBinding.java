/*
 * Exposes the ComposeView that holds the main filter dialog's content. It also provides static
 * factories that bind an inflated root or inflate the filter dialog layout. Each factory without a
 * component forwards DataBindingUtil.getDefaultComponent() to its twin, which asks ViewDataBinding
 * for the binding and casts it. In the shown subclass the ComposeView is the layout root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;

public abstract class MainFilterDialogBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView containerFilterDialogContent;
  
  /**
   * The subclass passes its root here, so containerFilterDialogContent and getRoot() refer to the
   * same view.
   */
  protected MainFilterDialogBinding(Object bindingComponent, View root, int localFieldCount, ComposeView containerFilterDialogContent) {
    super(bindingComponent, root, localFieldCount);
    this.containerFilterDialogContent = containerFilterDialogContent;
  }
  
  @Deprecated
  public static MainFilterDialogBinding bind(@NonNull View view, Object component) {
    // Needs a root inflated from the filter dialog layout; no inflation happens here.
    return (MainFilterDialogBinding)ViewDataBinding.bind(component, view, LayoutIds.layout_electro_main_filter_dialog);
  }
  
  public static MainFilterDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static MainFilterDialogBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // Passes a null parent and false, so the root starts detached and the caller must add it.
    return (MainFilterDialogBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_electro_main_filter_dialog, null, false, component);
  }
  
  @NonNull
  public static MainFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static MainFilterDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
    // When attachToParent is true the root joins parent during inflation; otherwise parent only
    // provides the root's layout parameters.
    return (MainFilterDialogBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_electro_main_filter_dialog, parent, attachToParent, component);
  }
  
  @NonNull
  public static MainFilterDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // A dialog usually uses the single-argument inflate instead, since the dialog supplies its own
    // container.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
}
