/*
 * Declares the data binding for a row layout with a tag name text, a tag count text, an arrow icon
 * and a bottom line. It holds those views and one variable, a WidgetAddTagItem, whose getter
 * returns what was stored and whose setter is left abstract for a concrete subclass. Static bind
 * and inflate overloads create the binding for LayoutRes.view_more_widget_add_tag_item, using
 * either the DataBindingUtil default component or an explicit one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;
import app.viewmodel.route.WidgetAddTagItem;

public abstract class MoreWidgetAddTagItemBinding extends ViewDataBinding {

  @NonNull
  public final View bottomLine;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView moreItemNormalArrow;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout moreWidgetSettingListTitle;

  @NonNull
  public final com.brisavik.navi.base.view.NaviTextView tvTagCount;

  @NonNull
  public final com.brisavik.navi.base.view.NaviTextView tvTagName;

  /**
   * Stays null until a subclass's setItem stores a value; getItem returns that stored value
   * unchanged.
   */
  protected WidgetAddTagItem item;

  protected MoreWidgetAddTagItemBinding(
      Object bindingComponent,
      View hostView,
      int hostViewReserve,
      View bottomLine,
      androidx.appcompat.widget.AppCompatImageView moreItemNormalArrow,
      androidx.constraintlayout.widget.ConstraintLayout moreWidgetSettingListTitle,
      com.brisavik.navi.base.view.NaviTextView tvTagCount,
      com.brisavik.navi.base.view.NaviTextView tvTagName) {
    // The third argument goes to the base class as its count of local field ids.
    super(bindingComponent, hostView, hostViewReserve);
    this.bottomLine = bottomLine;
    this.moreItemNormalArrow = moreItemNormalArrow;
    this.moreWidgetSettingListTitle = moreWidgetSettingListTitle;
    this.tvTagCount = tvTagCount;
    this.tvTagName = tvTagName;
  }

  /**
   * Binds a view already inflated from this layout, using the DataBindingUtil default component.
   */
  public static MoreWidgetAddTagItemBinding bind(@NonNull View hostView) {
    return bind(hostView, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MoreWidgetAddTagItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean isAttachToParent) {
    return inflate(inflater, parent, isAttachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoreWidgetAddTagItemBinding bind(@NonNull View hostView, Object bindingComponent) {
    // The cast holds only when hostView was inflated from LayoutRes.view_more_widget_add_tag_item.
    return ((MoreWidgetAddTagItemBinding)ViewDataBinding.bind(bindingComponent, hostView, LayoutRes.view_more_widget_add_tag_item));
  }

  @NonNull
  @Deprecated
  public static MoreWidgetAddTagItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean isAttachToParent, Object component) {
    // parent supplies layout params; isAttachToParent decides whether the new root is added to it.
    return ((MoreWidgetAddTagItemBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_widget_add_tag_item, parent, isAttachToParent, component));
  }

  @NonNull
  public static MoreWidgetAddTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreWidgetAddTagItemBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and attach false, so the returned root is detached.
    return ((MoreWidgetAddTagItemBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_widget_add_tag_item, null, false, component));
  }

  public WidgetAddTagItem getItem() {
    return this.item;
  }

  /**
   * Implemented by a concrete subclass; the base class only declares the item field the getter
   * reads.
   */
  public abstract void setItem(WidgetAddTagItem item);
}
