/*
 * Declares the data-binding type for the front_popup_item layout: eight view fields set once by
 * the constructor, plus static factories that inflate or bind that layout through ViewDataBinding
 * and DataBindingUtil. The overloads without a component fetch DataBindingUtil's default component
 * and delegate to the deprecated overloads that take one explicitly. The class is abstract;
 * FrontPopupItemBindingImpl in this package fills in the rebind methods.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.design.Layout2;

public abstract class FrontPopupItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnFirst;

  @NonNull
  public final ConstraintLayout btnLayout;

  @NonNull
  public final TextView btnSecond;

  @NonNull
  public final CardView card;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView tvIndex;

  /**
   * _localFieldCount is passed to ViewDataBinding as the number of observable fields this binding
   * tracks. The view arguments are stored as given, with no null check.
   */
  protected FrontPopupItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnFirst, ConstraintLayout btnLayout, TextView btnSecond, CardView card,
      ConstraintLayout container, View divider, ImageView image, TextView tvIndex) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFirst = btnFirst;
    this.btnLayout = btnLayout;
    this.btnSecond = btnSecond;
    this.card = card;
    this.container = container;
    this.divider = divider;
    this.image = image;
    this.tvIndex = tvIndex;
  }

  @NonNull
  public static FrontPopupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrontPopupItemBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates with a null parent and no attachment, so the root gets no layout parameters from a
    // parent.
    return ViewDataBinding.<FrontPopupItemBinding>inflateInternal(inflater,
        Layout2.front_popup_item, null, false, component);
  }

  @NonNull
  public static FrontPopupItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrontPopupItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FrontPopupItemBinding>inflateInternal(inflater,
        Layout2.front_popup_item, root, attachToRoot, component);
  }

  public static FrontPopupItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrontPopupItemBinding bind(@NonNull View view, Object component) {
    // The cast assumes the view was inflated from front_popup_item. The static
    // ViewDataBinding.bind resolves the binding for that layout id.
    return (FrontPopupItemBinding)bind(component, view, Layout2.front_popup_item);
  }
}
