/*
 * Abstract binding for a layout whose only exposed view is a progress bar. It has no variables, so
 * the binding only gives access to that view. Each static inflate and bind overload resolves to
 * one layout id, and the shorter overloads supply DataBindingUtil's default component and, where
 * missing, a null parent with no attachment.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;

public abstract class LoadingBinding extends ViewDataBinding {

  /**
   * Set once in the constructor from the mapped view.
   */
  @NonNull public final ProgressBar loadingView;

  protected LoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingView = loadingView;
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast succeeds only if the binding produced for this layout id is a subclass of this
    // type.
    return (LoadingBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.item_main_banner_loading, root, attachToRoot, component);
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is returned unattached.
    return (LoadingBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.item_main_banner_loading, null, false, component);
  }

  public static LoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view of this layout instead of inflating one.
    return (LoadingBinding)bind(component, view, LayoutIds.item_main_banner_loading);
  }
}
