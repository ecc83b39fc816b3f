/*
 * Declares the abstract data-binding type for the `view_more_voice_item` layout. It covers a
 * switch row with main text, sub text, bottom divider line and root container. Six bindable values
 * (text, guide text, checked state, a checked-change listener and two click listeners) sit in
 * protected fields behind abstract setters and getters that return the fields. Static factories
 * inflate the layout or bind an existing view, using the default component unless one is given.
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

public abstract class MoreVoiceItemBinding extends ViewDataBinding {
  protected String moreVoiceItemSwitchText;

  protected String moreVoiceItemSwitchGuideText;

  /**
   * Boxed, so null is a third state distinct from false.
   */
  protected Boolean moreVoiceItemSwitchChecked;

  /**
   * Holds a listener for switch state changes, kept apart from the two click listeners below.
   */
  protected OnCheckedChangeListener moreVoiceItemOnCheckedChanged;

  protected OnClickListener moreVoiceItemOnClickFilter;

  protected OnClickListener moreVoiceItemOnClickSwitchFilter;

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

  protected MoreVoiceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View moreItemNormalLineBottom, SwitchCompat moreItemSwitchOnoff,
      ConstraintLayout moreItemSwitchRoot, NaviTextView moreItemSwitchSubText,
      NaviTextView tvMoreItemSwitchText) {
    // Stores the already-resolved views in parameter order. Two of them are `NaviTextView`, so
    // swapping those arguments would still compile.
    super(_bindingComponent, _root, _localFieldCount);
    this.moreItemNormalLineBottom = moreItemNormalLineBottom;
    this.moreItemSwitchOnoff = moreItemSwitchOnoff;
    this.moreItemSwitchRoot = moreItemSwitchRoot;
    this.moreItemSwitchSubText = moreItemSwitchSubText;
    this.tvMoreItemSwitchText = tvMoreItemSwitchText;
  }

  /**
   * The six setters are abstract; each implementing binding decides how a value reaches the views.
   */
  public abstract void setMoreVoiceItemOnCheckedChanged(
      OnCheckedChangeListener moreVoiceItemOnCheckedChanged);

  public abstract void setMoreVoiceItemOnClickFilter(
      OnClickListener moreVoiceItemOnClickFilter);

  public abstract void setMoreVoiceItemOnClickSwitchFilter(
      OnClickListener moreVoiceItemOnClickSwitchFilter);

  public abstract void setMoreVoiceItemSwitchChecked(Boolean moreVoiceItemSwitchChecked);

  public abstract void setMoreVoiceItemSwitchGuideText(String moreVoiceItemSwitchGuideText);

  public abstract void setMoreVoiceItemSwitchText(String moreVoiceItemSwitchText);

  /**
   * The getters return the fields as they stand, null until assigned.
   */
  public OnCheckedChangeListener getMoreVoiceItemOnCheckedChanged() {
    return this.moreVoiceItemOnCheckedChanged;
  }

  public OnClickListener getMoreVoiceItemOnClickFilter() {
    return this.moreVoiceItemOnClickFilter;
  }

  public OnClickListener getMoreVoiceItemOnClickSwitchFilter() {
    return this.moreVoiceItemOnClickSwitchFilter;
  }

  public Boolean getMoreVoiceItemSwitchChecked() {
    return this.moreVoiceItemSwitchChecked;
  }

  public String getMoreVoiceItemSwitchGuideText() {
    return this.moreVoiceItemSwitchGuideText;
  }

  public String getMoreVoiceItemSwitchText() {
    return this.moreVoiceItemSwitchText;
  }

  @Deprecated
  public static MoreVoiceItemBinding bind(@NonNull View view, Object component) {
    // The cast fails with `ClassCastException` if the view belongs to a different layout.
    return (MoreVoiceItemBinding)bind(component, view, LayoutRes.view_more_voice_item);
  }

  @NonNull
  public static MoreVoiceItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreVoiceItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // `root` may be null. `attachToRoot` decides whether the inflated view is added to `root`.
    return (MoreVoiceItemBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_voice_item, root, attachToRoot, component);
  }

  @NonNull
  public static MoreVoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreVoiceItemBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // Inflates without a parent, so the caller must attach the returned root view itself.
    return (MoreVoiceItemBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_voice_item, null, false, component);
  }

  /**
   * Delegates with the default component to the deprecated overload, which does the cast.
   */
  public static MoreVoiceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
