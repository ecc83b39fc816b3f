/*
 * Abstract binding base for the layout_tool_tip_bookmark layout. It exposes four views: the root
 * container, a card, an up arrow and a balloon text. Unlike the other bases shown, it declares no
 * view model variable. Its static factories inflate or bind that one layout id through
 * ViewDataBinding and cast the result. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). LayoutToolTipBookmarkBinding is the concrete subclass. It
 * passes the root itself as containerToolTip.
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

import app.resources6.LayoutIds;

import com.google.android.material.card.MaterialCardView;

public abstract class ToolTipBookmarkBinding extends ViewDataBinding {
  /**
   * Also the binding's root view in the concrete subclass, so changes here affect the whole
   * tooltip.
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
   * Parameter order is container, card, arrow, text. A subclass must pass views in this order
   * regardless of their slot numbers.
   */
  protected ToolTipBookmarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout containerToolTip, MaterialCardView cvToolTip, ImageView toolTipArrowUp,
      TextView tvBalloon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerToolTip = containerToolTip;
    this.cvToolTip = cvToolTip;
    this.toolTipArrowUp = toolTipArrowUp;
    this.tvBalloon = tvBalloon;
  }

  /**
   * The returned root is not attached to any parent.
   */
  @NonNull
  public static ToolTipBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToolTipBookmarkBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ToolTipBookmarkBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // The cast requires layout_tool_tip_bookmark to be registered to a subclass of this type.
    return (ToolTipBookmarkBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_tool_tip_bookmark, 
      null, false, component);
  }

  @Deprecated
  @NonNull
  public static ToolTipBookmarkBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent, Object component) {
    return (ToolTipBookmarkBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_tool_tip_bookmark, 
      parent, attachToParent, component);
  }

  /**
   * For an already inflated tooltip view, such as one found in a larger hierarchy.
   */
  public static ToolTipBookmarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolTipBookmarkBinding bind(@NonNull View view, Object component) {
    // ViewDataBinding.bind maps the existing views into slots instead of inflating new ones.
    return (ToolTipBookmarkBinding)ViewDataBinding.bind(component, view, LayoutIds.layout_tool_tip_bookmark);
  }
}
