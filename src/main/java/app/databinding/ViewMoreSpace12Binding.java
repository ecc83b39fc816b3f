/*
 * Binds the view_more_space_12 layout, which has no view fields and no variables, and offers only
 * the entry points to inflate it or attach to an existing view. All overloads end in the
 * data-binding base class with that layout id. The overloads without a component fill in
 * DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class ViewMoreSpace12Binding extends ViewDataBinding {
  protected ViewMoreSpace12Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    // The subclass supplies the local field count. No views are stored here.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewMoreSpace12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and defers to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewMoreSpace12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMoreSpace12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The only thing specific to this class is the view_more_space_12 id. root and attachToRoot
    // are forwarded.
    return ViewDataBinding.<ViewMoreSpace12Binding>inflateInternal(inflater, LayoutRes.view_more_space_12, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ViewMoreSpace12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is not attached and has no parent to supply layout params.
    return ViewDataBinding.<ViewMoreSpace12Binding>inflateInternal(inflater, LayoutRes.view_more_space_12, null, false, component);
  }

  public static ViewMoreSpace12Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMoreSpace12Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from view_more_space_12.
    return (ViewMoreSpace12Binding)bind(component, view, LayoutRes.view_more_space_12);
  }
}
