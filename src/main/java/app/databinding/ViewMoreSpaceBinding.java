/*
 * Abstract binding for the view_more_space_8 layout. It declares no view fields and no variables,
 * so it carries only the root view through the ViewDataBinding base. The static bind and inflate
 * overloads resolve through ViewDataBinding with that layout id, using DataBindingUtil's default
 * component when none is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class ViewMoreSpaceBinding extends ViewDataBinding {
  /**
   * Nothing beyond the root is held, so the constructor only forwards to the base class.
   */
  protected ViewMoreSpaceBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static ViewMoreSpaceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewMoreSpaceBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMoreSpaceBinding bind(@NonNull View view, Object component) {
    // The cast requires the view to come from the view_more_space_8 layout.
    return (ViewMoreSpaceBinding)ViewDataBinding.bind(component, view, LayoutRes.view_more_space_8);
  }

  @Deprecated
  @NonNull
  public static ViewMoreSpaceBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (ViewMoreSpaceBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_space_8, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMoreSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller adds the root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewMoreSpaceBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    return (ViewMoreSpaceBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_space_8, null, false, component);
  }
}
