/*
 * Typed access to the views of layout_tool_tip_main: a container, a card, an arrow image and a
 * text view, with no binding variables. Every bind and inflate overload reaches ViewDataBinding
 * with LayoutIds.layout_tool_tip_main, using the default component when none is given. The
 * concrete subclass passes the looked-up views to the constructor, which stores them as final
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.resources6.LayoutIds;

public abstract class LayoutToolTipMainBinding extends ViewDataBinding {
  /**
   * The layout root in the concrete binding, so it is the same view getRoot returns.
   */
  @NonNull
  public final ConstraintLayout containerToolTip;

  @NonNull
  public final MaterialCardView cvToolTip;

  @NonNull
  public final ImageView toolTipArrowUp;

  @NonNull
  public final TextView tvBalloon;

  /**
   * The subclass must keep this parameter order; containerToolTip is the argument filled from the
   * root slot.
   */
  protected LayoutToolTipMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout containerToolTip, MaterialCardView cvToolTip, ImageView toolTipArrowUp,
      TextView tvBalloon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerToolTip = containerToolTip;
    this.cvToolTip = cvToolTip;
    this.toolTipArrowUp = toolTipArrowUp;
    this.tvBalloon = tvBalloon;
  }

  public static LayoutToolTipMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutToolTipMainBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Parent supplies layout params; the view is attached only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutToolTipMainBinding bind(@NonNull View view, Object component) {
    // The view passed in must have been inflated from layout_tool_tip_main.
    return (LayoutToolTipMainBinding) bind(component, view, LayoutIds.layout_tool_tip_main);
  }

  @Deprecated
  @NonNull
  public static LayoutToolTipMainBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return inflateInternal(
        inflater, LayoutIds.layout_tool_tip_main, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutToolTipMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutToolTipMainBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // No parent, so the caller must attach the returned container.
    return inflateInternal(
        inflater, LayoutIds.layout_tool_tip_main, null, false, component);
  }
}
