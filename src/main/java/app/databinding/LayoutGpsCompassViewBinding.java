/*
 * Abstract data-binding class for the GPS and compass layout. It holds two card containers and two
 * icons as final fields, and its factory methods inflate or bind layout_gps_compass_view. The data
 * binding library supplies the concrete binding for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.resources4.LayoutRes;

public abstract class LayoutGpsCompassViewBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView containerCompass;

  @NonNull
  public final MaterialCardView containerGps;

  @NonNull
  public final ImageView ivCompass;

  @NonNull
  public final ImageView ivGps;

  /**
   * _localFieldCount is passed to ViewDataBinding, which sizes its observed-field slots from it.
   */
  protected LayoutGpsCompassViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView containerCompass, MaterialCardView containerGps, ImageView ivCompass,
      ImageView ivGps) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerCompass = containerCompass;
    this.containerGps = containerGps;
    this.ivCompass = ivCompass;
    this.ivGps = ivGps;
  }

  @NonNull
  public static LayoutGpsCompassViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The short overloads supply DataBindingUtil's default component and end in the four-argument
    // form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutGpsCompassViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutGpsCompassViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Never attaches the view: root is null and attachToRoot is false, so the caller must add the
    // returned root itself.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.layout_gps_compass_view, null, false,
        component);
  }

  @Deprecated
  @NonNull
  public static LayoutGpsCompassViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.layout_gps_compass_view, root, attachToRoot, component);
  }

  public static LayoutGpsCompassViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutGpsCompassViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up by this layout's id, which is what the cast to this type relies on.
    return (LayoutGpsCompassViewBinding)ViewDataBinding.bind(component, view, LayoutRes.layout_gps_compass_view);
  }
}
