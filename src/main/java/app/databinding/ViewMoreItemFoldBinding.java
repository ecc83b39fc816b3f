/*
 * Binds the view_more_item_fold layout: three view fields and five variables (fold text, arrow,
 * click listener, opened state and enabled state). Each variable has an abstract setter, left to
 * the concrete subclass, and a getter that returns the protected field that subclass fills. Every
 * value is a reference type, so each getter can return null until its setter has been called.
 * Inflation and binding go through the static overloads, all keyed to the view_more_item_fold
 * layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class ViewMoreItemFoldBinding extends ViewDataBinding {
  /**
   * The variable fields are protected so the subclass setters can write them. The getters below
   * only read them back.
   */
  protected String moreItemFoldText;

  protected Integer moreItemFoldArrow;

  protected View.OnClickListener onClickFilter;

  /**
   * A boxed Boolean, so "not set" (null) is distinct from false.
   */
  protected Boolean isOpened;

  protected Boolean isEnabled;

  @NonNull
  public final View moreItemFoldLineBottom;

  @NonNull
  public final View moreItemFoldLineTop;

  @NonNull
  public final ConstraintLayout moreItemFoldRoot;

  protected ViewMoreItemFoldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View moreItemFoldLineBottom, View moreItemFoldLineTop, ConstraintLayout moreItemFoldRoot) {
    // Only the view fields are set here. The variable fields start null.
    super(_bindingComponent, _root, _localFieldCount);
    this.moreItemFoldLineBottom = moreItemFoldLineBottom;
    this.moreItemFoldLineTop = moreItemFoldLineTop;
    this.moreItemFoldRoot = moreItemFoldRoot;
  }

  /**
   * The subclass decides how storing the value and rebinding happen.
   */
  public abstract void setIsEnabled(Boolean isEnabled);

  public Boolean getIsEnabled() {
    // Returns null until setIsEnabled has stored a value.
    return isEnabled;
  }

  public abstract void setIsOpened(Boolean isOpened);

  public Boolean getIsOpened() {
    return isOpened;
  }

  public abstract void setMoreItemFoldArrow(Integer moreItemFoldArrow);

  public Integer getMoreItemFoldArrow() {
    // Integer rather than int, so it can be null when no arrow has been set.
    return moreItemFoldArrow;
  }

  public abstract void setMoreItemFoldText(String moreItemFoldText);

  public String getMoreItemFoldText() {
    return moreItemFoldText;
  }

  public abstract void setOnClickFilter(View.OnClickListener onClickFilter);

  public View.OnClickListener getOnClickFilter() {
    // Returns the listener stored by the subclass, or null.
    return onClickFilter;
  }

  @NonNull
  public static ViewMoreItemFoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewMoreItemFoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMoreItemFoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here. root and attachToRoot pass through to inflateInternal
    // unchanged.
    return ViewDataBinding.<ViewMoreItemFoldBinding>inflateInternal(inflater, LayoutRes.view_more_item_fold, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ViewMoreItemFoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the view is returned standalone.
    return ViewDataBinding.<ViewMoreItemFoldBinding>inflateInternal(inflater, LayoutRes.view_more_item_fold, null, false, component);
  }

  public static ViewMoreItemFoldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMoreItemFoldBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from view_more_item_fold.
    return (ViewMoreItemFoldBinding)bind(component, view, LayoutRes.view_more_item_fold);
  }
}
