/*
 * Declares the abstract data-binding type for the `view_more_item_switch_beta` layout. It covers a
 * switch row with a beta label, main text, sub text, bottom divider line and root container. Seven
 * bindable values (text, guide text, checked, enabled, a checked-change listener and two click
 * listeners) sit in protected fields behind abstract setters and getters that return the fields.
 * Static factories inflate the layout or bind an existing view, using the default component unless
 * one is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton.OnCheckedChangeListener;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class MoreItemSwitchBetaBinding extends ViewDataBinding {
  protected String moreItemSwitchBetaText;

  protected String moreItemSwitchBetaGuideText;

  /**
   * Boxed, so null is a third state distinct from false.
   */
  protected Boolean moreItemSwitchBetaChecked;

  /**
   * Holds a listener for switch state changes, kept apart from the two click listeners below.
   */
  protected OnCheckedChangeListener moreItemSwitchBetaOnCheckedChanged;

  protected OnClickListener moreItemSwitchBetaOnClickFilter;

  protected OnClickListener moreItemSwitchBetaOnClickSwitchFilter;

  /**
   * Boxed as well, so null differs from an explicit false.
   */
  protected Boolean moreItemSwitchBetaItemEnabled;

  @NonNull
  public final NaviTextView moreItemBetaBeta;

  @NonNull
  public final View moreItemNormalLineBottom;

  @NonNull
  public final SwitchCompat moreItemSwitchOnoff;

  @NonNull
  public final ConstraintLayout moreItemSwitchRoot;

  @NonNull
  public final NaviTextView moreItemSwitchSubText;

  @NonNull
  public final NaviTextView tvMoreItemSwitchText;

  protected MoreItemSwitchBetaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NaviTextView moreItemBetaBeta, View moreItemNormalLineBottom, SwitchCompat moreItemSwitchOnoff,
      ConstraintLayout moreItemSwitchRoot, NaviTextView moreItemSwitchSubText,
      NaviTextView tvMoreItemSwitchText) {
    // Stores the already-resolved views in parameter order. Three of them are `NaviTextView`, so
    // swapped arguments would still compile.
    super(_bindingComponent, _root, _localFieldCount);
    this.moreItemBetaBeta = moreItemBetaBeta;
    this.moreItemNormalLineBottom = moreItemNormalLineBottom;
    this.moreItemSwitchOnoff = moreItemSwitchOnoff;
    this.moreItemSwitchRoot = moreItemSwitchRoot;
    this.moreItemSwitchSubText = moreItemSwitchSubText;
    this.tvMoreItemSwitchText = tvMoreItemSwitchText;
  }

  /**
   * The seven setters are abstract; each implementing binding decides how a value reaches the
   * views.
   */
  public abstract void setMoreItemSwitchBetaChecked(Boolean moreItemSwitchBetaChecked);

  public abstract void setMoreItemSwitchBetaGuideText(String moreItemSwitchBetaGuideText);

  public abstract void setMoreItemSwitchBetaItemEnabled(Boolean moreItemSwitchBetaItemEnabled);

  public abstract void setMoreItemSwitchBetaOnCheckedChanged(
      OnCheckedChangeListener moreItemSwitchBetaOnCheckedChanged);

  public abstract void setMoreItemSwitchBetaOnClickFilter(
      OnClickListener moreItemSwitchBetaOnClickFilter);

  public abstract void setMoreItemSwitchBetaOnClickSwitchFilter(
      OnClickListener moreItemSwitchBetaOnClickSwitchFilter);

  public abstract void setMoreItemSwitchBetaText(String moreItemSwitchBetaText);

  /**
   * The getters return the fields as they stand, null until assigned.
   */
  public Boolean getMoreItemSwitchBetaChecked() {
    return this.moreItemSwitchBetaChecked;
  }

  public String getMoreItemSwitchBetaGuideText() {
    return this.moreItemSwitchBetaGuideText;
  }

  public Boolean getMoreItemSwitchBetaItemEnabled() {
    return this.moreItemSwitchBetaItemEnabled;
  }

  public OnCheckedChangeListener getMoreItemSwitchBetaOnCheckedChanged() {
    return this.moreItemSwitchBetaOnCheckedChanged;
  }

  public OnClickListener getMoreItemSwitchBetaOnClickFilter() {
    return this.moreItemSwitchBetaOnClickFilter;
  }

  public OnClickListener getMoreItemSwitchBetaOnClickSwitchFilter() {
    return this.moreItemSwitchBetaOnClickSwitchFilter;
  }

  public String getMoreItemSwitchBetaText() {
    return this.moreItemSwitchBetaText;
  }

  @Deprecated
  public static MoreItemSwitchBetaBinding bind(@NonNull View view, Object component) {
    // The cast fails with `ClassCastException` if the view belongs to a different layout.
    return (MoreItemSwitchBetaBinding)bind(component, view, LayoutRes.view_more_item_switch_beta);
  }

  @NonNull
  public static MoreItemSwitchBetaBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreItemSwitchBetaBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // `root` may be null. `attachToRoot` decides whether the inflated view is added to `root`.
    return (MoreItemSwitchBetaBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_item_switch_beta, root, attachToRoot, component);
  }

  @NonNull
  public static MoreItemSwitchBetaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreItemSwitchBetaBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates without a parent, so the caller must attach the returned root view itself.
    return (MoreItemSwitchBetaBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_item_switch_beta, null, false, component);
  }

  /**
   * Delegates with the default component to the deprecated overload, which does the cast.
   */
  public static MoreItemSwitchBetaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
