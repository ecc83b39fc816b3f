/*
 * Declares the abstract binding for the reservation list item layout. It exposes the description
 * container, the title, the description text and the image as public final fields, and keeps the
 * ValetReservationItem given to setItem. The inflate overloads create the binding from the
 * item_main_reservation layout, and the bind overloads wrap a view already inflated from it. The
 * forms without a component fill in DataBindingUtil's default component.
 */
package app.valet2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.values.LayoutIds;
import app.valet3.ValetReservationItem;

public abstract class ReservationItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout containerDesc;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * Holds the last item given to setItem; getItem returns it.
   */
  protected ValetReservationItem mItem;

  /**
   * The subclass supplies the four views, which are stored unchanged in the final fields.
   */
  protected ReservationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout containerDesc, TextView desc, ImageView image, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerDesc = containerDesc;
    this.desc = desc;
    this.image = image;
    this.title = title;
  }

  /**
   * Subclasses decide how the item's data reaches the four views.
   */
  public abstract void setItem(ValetReservationItem item);

  public ValetReservationItem getItem() {
    return mItem;
  }

  @NonNull
  public static ReservationItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReservationItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Passes root and attachToRoot on to inflateInternal, so the choice between attaching and only
    // borrowing layout parameters stays with the caller.
    return ViewDataBinding.<ReservationItemBinding>inflateInternal(inflater, LayoutIds.item_main_reservation, root, attachToRoot, component);
  }

  @NonNull
  public static ReservationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReservationItemBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and without attaching the view.
    return ViewDataBinding.<ReservationItemBinding>inflateInternal(inflater, LayoutIds.item_main_reservation, null, false, component);
  }

  public static ReservationItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReservationItemBinding bind(@NonNull View view, Object component) {
    // The cast is unchecked, so the view must come from the item_main_reservation layout.
    return (ReservationItemBinding)bind(component, view, LayoutIds.item_main_reservation);
  }
}
