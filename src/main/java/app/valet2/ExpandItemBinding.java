/*
 * Declares the abstract binding for the expand row of the list. It exposes the arrow ImageView and
 * keeps the ValetListItem.ExpandViewItem given to setItem. The inflate overloads build it from the
 * item_main_expand_view layout, with or without a parent, and the bind overloads wrap an already
 * inflated view. The forms without a component pass DataBindingUtil's default component to the
 * deprecated overloads.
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
import app.valet3.ValetListItem;

public abstract class ExpandItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivExpand;

  /**
   * Holds the last item given to setItem; the concrete binding reads its expanded state to pick
   * the arrow.
   */
  protected ValetListItem.ExpandViewItem mItem;

  protected ExpandItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivExpand) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivExpand = ivExpand;
  }

  /**
   * ExpandItemBindingImpl stores the item, marks bit 0x1 and requests a rebind.
   */
  public abstract void setItem(ValetListItem.ExpandViewItem item);

  public ValetListItem.ExpandViewItem getItem() {
    return mItem;
  }

  @NonNull
  public static ExpandItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ExpandItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ExpandItemBinding>inflateInternal(inflater, LayoutIds.item_main_expand_view, root, attachToRoot, component);
  }

  @NonNull
  public static ExpandItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ExpandItemBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates without a parent and without attaching the view.
    return ViewDataBinding.<ExpandItemBinding>inflateInternal(inflater, LayoutIds.item_main_expand_view, null, false, component);
  }

  public static ExpandItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ExpandItemBinding bind(@NonNull View view, Object component) {
    // The cast is unchecked, so the view must come from the item_main_expand_view layout.
    return (ExpandItemBinding)bind(component, view, LayoutIds.item_main_expand_view);
  }
}
