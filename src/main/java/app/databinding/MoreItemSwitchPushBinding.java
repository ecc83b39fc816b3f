/*
 * Declares the data binding for a switch row layout. It holds the row's views (a divider, the
 * switch, the root container and two text views) and five bindable variables: a checked state, two
 * texts and two listeners. The getters return what was stored, and the setters are abstract, left
 * to a concrete subclass. Static bind and inflate overloads create an instance for
 * LayoutRes.view_more_item_switch_push, with either the DataBindingUtil default component or an
 * explicit one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class MoreItemSwitchPushBinding extends ViewDataBinding {

  @NonNull
  public final View moreItemNormalLineBottom;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat moreItemSwitchOnoff;

  /**
   * The variables are protected so they are set only by subclasses, through the abstract setters.
   * Each is null until its setter stores a value.
   */
  protected Boolean moreItemSwitchPushChecked;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout moreItemSwitchRoot;

  @NonNull
  public final com.brisavik.navi.base.view.NaviTextView moreItemSwitchSubText;

  protected String moreItemSwitchPushGuideText;

  protected CompoundButton.OnCheckedChangeListener moreItemSwitchPushOnCheckedChanged;

  protected android.view.View.OnClickListener moreItemSwitchPushOnClickFilter;

  protected String moreItemSwitchPushText;

  @NonNull
  public final com.brisavik.navi.base.view.NaviTextView tvMoreItemSwitchText;

  protected MoreItemSwitchPushBinding(
      Object bindingComponent,
      View hostView,
      int hostViewReserve,
      View moreItemNormalLineBottom,
      androidx.appcompat.widget.SwitchCompat moreItemSwitchOnoff,
      androidx.constraintlayout.widget.ConstraintLayout moreItemSwitchRoot,
      com.brisavik.navi.base.view.NaviTextView moreItemSwitchSubText,
      com.brisavik.navi.base.view.NaviTextView tvMoreItemSwitchText) {
    // The third argument goes to the base class as its count of local field ids.
    super(bindingComponent, hostView, hostViewReserve);
    this.moreItemNormalLineBottom = moreItemNormalLineBottom;
    this.moreItemSwitchOnoff = moreItemSwitchOnoff;
    this.moreItemSwitchRoot = moreItemSwitchRoot;
    this.moreItemSwitchSubText = moreItemSwitchSubText;
    this.tvMoreItemSwitchText = tvMoreItemSwitchText;
  }

  /**
   * Binds a view already inflated from this layout, using the DataBindingUtil default component.
   */
  public static MoreItemSwitchPushBinding bind(@NonNull View hostView) {
    return bind(hostView, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MoreItemSwitchPushBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean isAttachToParent) {
    return inflate(inflater, parent, isAttachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoreItemSwitchPushBinding bind(@NonNull View hostView, Object bindingComponent) {
    return ((MoreItemSwitchPushBinding)ViewDataBinding.bind(bindingComponent, hostView, LayoutRes.view_more_item_switch_push));
  }

  @NonNull
  @Deprecated
  public static MoreItemSwitchPushBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean isAttachToParent, Object component) {
    // parent supplies layout params; isAttachToParent decides whether the new root is added to it.
    return ((MoreItemSwitchPushBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_item_switch_push, parent, isAttachToParent, component));
  }

  @NonNull
  public static MoreItemSwitchPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreItemSwitchPushBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and attach false, so the returned root is detached and gets no
    // parent layout params.
    return ((MoreItemSwitchPushBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_item_switch_push, null, false, component));
  }

  public Boolean getMoreItemSwitchPushChecked() {
    return this.moreItemSwitchPushChecked;
  }

  public String getMoreItemSwitchPushGuideText() {
    return this.moreItemSwitchPushGuideText;
  }

  public CompoundButton.OnCheckedChangeListener getMoreItemSwitchPushOnCheckedChanged() {
    return this.moreItemSwitchPushOnCheckedChanged;
  }

  public android.view.View.OnClickListener getMoreItemSwitchPushOnClickFilter() {
    return this.moreItemSwitchPushOnClickFilter;
  }

  public String getMoreItemSwitchPushText() {
    return this.moreItemSwitchPushText;
  }

  /**
   * Implemented by a concrete subclass; how each value reaches the views is decided there.
   */
  public abstract void setMoreItemSwitchPushChecked(Boolean moreItemSwitchPushChecked);

  public abstract void setMoreItemSwitchPushGuideText(String moreItemSwitchPushGuideText);

  public abstract void setMoreItemSwitchPushOnCheckedChanged(CompoundButton.OnCheckedChangeListener moreItemSwitchPushOnCheckedChanged);

  public abstract void setMoreItemSwitchPushOnClickFilter(android.view.View.OnClickListener moreItemSwitchPushOnClickFilter);

  public abstract void setMoreItemSwitchPushText(String moreItemSwitchPushText);
}
