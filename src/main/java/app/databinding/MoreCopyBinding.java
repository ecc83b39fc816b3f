/*
 * Declares the abstract data-binding type for the `view_more_copy` layout. It holds the copy
 * button, icon, text and sub-text views. Four bindable values (icon drawable, text, sub text and
 * sub-text color) live in protected fields behind abstract setters and plain getters. Static
 * factories inflate the layout or bind an existing view, using the default component unless one is
 * given.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class MoreCopyBinding extends ViewDataBinding {
  /**
   * The getters return these fields as they stand, so each reads null until assigned.
   */
  protected Drawable ic;

  protected String text;

  protected String subText;

  /**
   * Boxed, so null is a possible value separate from any color int.
   */
  protected Integer subTextColor;

  @NonNull
  public final NaviTextView moreCopyBtn;

  @NonNull
  public final ImageView moreCopyIc;

  @NonNull
  public final NaviTextView moreCopySubText;

  @NonNull
  public final NaviTextView moreCopyText;

  protected MoreCopyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NaviTextView moreCopyBtn, ImageView moreCopyIc, NaviTextView moreCopySubText,
      NaviTextView moreCopyText) {
    // Stores the already-resolved views. Three of them share the type `NaviTextView`, so swapped
    // arguments would still compile.
    super(_bindingComponent, _root, _localFieldCount);
    this.moreCopyBtn = moreCopyBtn;
    this.moreCopyIc = moreCopyIc;
    this.moreCopySubText = moreCopySubText;
    this.moreCopyText = moreCopyText;
  }

  /**
   * The four setters are abstract; each implementing binding decides how a value reaches the
   * views.
   */
  public abstract void setIc(Drawable ic);

  public abstract void setSubText(String subText);

  public abstract void setSubTextColor(Integer subTextColor);

  public abstract void setText(String text);

  public Drawable getIc() {
    return this.ic;
  }

  public String getSubText() {
    return this.subText;
  }

  public Integer getSubTextColor() {
    return this.subTextColor;
  }

  public String getText() {
    return this.text;
  }

  @Deprecated
  public static MoreCopyBinding bind(@NonNull View view, Object component) {
    // The cast fails with `ClassCastException` if the view belongs to a different layout.
    return (MoreCopyBinding)bind(component, view, LayoutRes.view_more_copy);
  }

  @NonNull
  public static MoreCopyBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreCopyBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // `root` may be null. `attachToRoot` decides whether the inflated view is added to `root`.
    return (MoreCopyBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_copy, root, attachToRoot, component);
  }

  @NonNull
  public static MoreCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreCopyBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // Inflates without a parent, so the caller must attach the returned root view itself.
    return (MoreCopyBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_copy, null, false, component);
  }

  /**
   * Delegates with the default component to the deprecated overload, which does the cast.
   */
  public static MoreCopyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
