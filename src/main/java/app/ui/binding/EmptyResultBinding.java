/*
 * Abstract binding for a layout with a container, an image and a message text view, plus a msg
 * variable that concrete subclasses apply through setMsg. Every static inflate and bind overload
 * ends at the same layout id, either inflating it through inflateInternal or binding an existing
 * view. The overloads without a component argument pass DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;

public abstract class EmptyResultBinding extends ViewDataBinding {

  @NonNull public final ConstraintLayout container;

  @NonNull public final ImageView ivResultEmpty;

  @NonNull public final TextView tvMsg;

  /**
   * Returned by getMsg. It stays null until a subclass stores a value.
   */
  protected String msg;

  protected EmptyResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ImageView ivResultEmpty, TextView tvMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.ivResultEmpty = ivResultEmpty;
    this.tvMsg = tvMsg;
  }

  public abstract void setMsg(@Nullable String msg);

  @Nullable
  public String getMsg() {
    return msg;
  }

  @NonNull
  public static EmptyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmptyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast succeeds only if the binding produced for this layout id is a subclass of this
    // type.
    return (EmptyResultBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_electro_result_empty, root, attachToRoot, component);
  }

  @NonNull
  public static EmptyResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmptyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view comes back unattached and without parent layout
    // parameters.
    return (EmptyResultBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_electro_result_empty, null, false, component);
  }

  public static EmptyResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EmptyResultBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated from this layout instead of inflating a new one.
    return (EmptyResultBinding)bind(component, view, LayoutIds.layout_electro_result_empty);
  }
}
