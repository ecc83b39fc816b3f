/*
 * Holds a typed handle to the car-picture image view of the item_car_picture layout and offers
 * static ways to get one, either by binding an existing view or by inflating the layout. Each
 * non-deprecated entry point supplies DataBindingUtil's default component and forwards to a
 * deprecated overload. That overload passes LayoutIds.item_car_picture to the base class and casts
 * the result to this type.
 */
package app.valet2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.res.values.LayoutIds;

public abstract class ItemCarPictureBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCarPicture;

  protected ItemCarPictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCarPicture) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCarPicture = ivCarPicture;
  }

  public static ItemCarPictureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false the inflated view is returned unattached, and root only supplies
   * layout parameters; with true it is added to root.
   */
  @NonNull
  public static ItemCarPictureBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCarPictureBinding bind(@NonNull View view, Object component) {
    return (ItemCarPictureBinding)bind(component, view, LayoutIds.item_car_picture);
  }

  @Deprecated
  @NonNull
  public static ItemCarPictureBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (ItemCarPictureBinding)inflateInternal(inflater, LayoutIds.item_car_picture, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static ItemCarPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCarPictureBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    return (ItemCarPictureBinding)inflateInternal(inflater, LayoutIds.item_car_picture, null, false, component);
  }
}
