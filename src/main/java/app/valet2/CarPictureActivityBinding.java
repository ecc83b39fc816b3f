/*
 * Declares the abstract binding for the car picture screen layout. It exposes the back button,
 * title, picture list and toolbar as public final fields, and keeps a PickImageViewModel
 * reference. The inflate overloads build it from the valet_car_picture_activity layout, and the
 * bind overloads wrap an existing view from that layout. As in the other bindings, the forms
 * without a component forward to the deprecated ones with DataBindingUtil's default component. The
 * concrete subclass supplies the view references through the protected constructor.
 */
package app.valet2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.values.LayoutIds;
import valet.image.PickImageViewModel;

import com.brisavik.navi.vertical.common.base.recyclerview.BaseRecyclerView;

public abstract class CarPictureActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final TextView btnTitle;

  @NonNull
  public final BaseRecyclerView rvCarPictures;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  /**
   * Holds the model passed to setViewModel; getViewModel returns it, and no bound expression in
   * the concrete binding reads it.
   */
  protected PickImageViewModel mViewModel;

  protected CarPictureActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnBack, TextView btnTitle, BaseRecyclerView rvCarPictures,
      ConstraintLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnTitle = btnTitle;
    this.rvCarPictures = rvCarPictures;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * The concrete binding only stores the model here; it sets no dirty bit and requests no rebind.
   */
  public abstract void setViewModel(PickImageViewModel viewModel);

  public PickImageViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CarPictureActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarPictureActivityBinding inflate(@NonNull LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object component) {
    // Forwards the component unchanged to inflateInternal together with the layout id.
    return ViewDataBinding.<CarPictureActivityBinding>inflateInternal(inflater, LayoutIds.valet_car_picture_activity, root, attachToRoot, component);
  }

  @NonNull
  public static CarPictureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarPictureActivityBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and without attaching the view.
    return ViewDataBinding.<CarPictureActivityBinding>inflateInternal(inflater, LayoutIds.valet_car_picture_activity, null, false, component);
  }

  public static CarPictureActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CarPictureActivityBinding bind(@NonNull View view, Object component) {
    // The cast is unchecked, so the view must come from the valet_car_picture_activity layout.
    return (CarPictureActivityBinding)bind(component, view, LayoutIds.valet_car_picture_activity);
  }
}
