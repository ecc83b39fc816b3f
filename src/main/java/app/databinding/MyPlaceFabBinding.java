/*
 * Gives typed access to the my_place_fab layout, whose only named view is a FloatingActionButton
 * held in refreshFab. Instances come only from the static inflate and bind methods, which pass
 * LayoutRes.my_place_fab to ViewDataBinding and cast the result to this type. The class declares
 * no binding variables of its own.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class MyPlaceFabBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton refreshFab;

  protected MyPlaceFabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton refreshFab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshFab = refreshFab;
  }

  @NonNull
  public static MyPlaceFabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyPlaceFabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is forwarded unchanged, so when it is true the new view is added to root before
    // being returned.
    return (MyPlaceFabBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.my_place_fab, root, attachToRoot, component);
  }

  @NonNull
  public static MyPlaceFabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyPlaceFabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment: the caller must add the returned root view to a hierarchy
    // itself.
    return (MyPlaceFabBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.my_place_fab, null, false, component);
  }

  public static MyPlaceFabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyPlaceFabBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a view already inflated from my_place_fab instead of inflating a new one.
    return (MyPlaceFabBinding)ViewDataBinding.bind(component, view, LayoutRes.my_place_fab);
  }
}
