/*
 * Declares the abstract binding for the car list item layout. It holds one public final reference
 * per view, which the concrete subclass passes in, plus the ValetCarItem given to setItem. The
 * static inflate overloads create a binding by inflating the item_main_car layout, and the bind
 * overloads wrap a view already inflated from it. The forms without a component fill in
 * DataBindingUtil's default component and forward to the deprecated overloads, which take the
 * component as a plain Object. Subclasses decide how setItem updates the views.
 */
package app.valet2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.values.LayoutIds;
import app.valet3.ValetListItem.ValetCarItem;

public abstract class CarItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnRegisterGarteLor;

  @NonNull
  public final TextView btnRegisterGarteLorCancel;

  @NonNull
  public final ConstraintLayout containerDesc;

  @NonNull
  public final MotionLayout containerRoot;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView icMore;

  @NonNull
  public final TextView tvCarDetail;

  @NonNull
  public final TextView tvCarNumber;

  /**
   * Holds the last item passed to setItem; getItem returns it, and the concrete binding reads it
   * when it rebinds.
   */
  protected ValetCarItem mItem;

  protected CarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnRegisterGarteLor, TextView btnRegisterGarteLorCancel,
      ConstraintLayout containerDesc, MotionLayout containerRoot, View divider, TextView icMore,
      TextView tvCarDetail, TextView tvCarNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRegisterGarteLor = btnRegisterGarteLor;
    this.btnRegisterGarteLorCancel = btnRegisterGarteLorCancel;
    this.containerDesc = containerDesc;
    this.containerRoot = containerRoot;
    this.divider = divider;
    this.icMore = icMore;
    this.tvCarDetail = tvCarDetail;
    this.tvCarNumber = tvCarNumber;
  }

  /**
   * CarItemBindingImpl stores the item, marks it dirty and requests a rebind.
   */
  public abstract void setItem(ValetCarItem item);

  public ValetCarItem getItem() {
    return mItem;
  }

  @NonNull
  public static CarItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true the inflated view is added to root; when it is false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, Object component) {
    return ViewDataBinding.<CarItemBinding>inflateInternal(inflater, LayoutIds.item_main_car, root, attachToRoot, component);
  }

  @NonNull
  public static CarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarItemBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // With no parent, the inflated view gets no container layout parameters and is not attached
    // anywhere.
    return ViewDataBinding.<CarItemBinding>inflateInternal(inflater, LayoutIds.item_main_car, null, false, component);
  }

  public static CarItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CarItemBinding bind(@NonNull View view, Object component) {
    // The cast is unchecked, so the view must come from the item_main_car layout for the result to
    // be usable.
    return (CarItemBinding)bind(component, view, LayoutIds.item_main_car);
  }
}
