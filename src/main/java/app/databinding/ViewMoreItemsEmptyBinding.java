/*
 * Abstract data-binding class for an empty-state panel with an image, a title and a description.
 * It exposes the container and its three child views as final fields, plus three bindable
 * variables: an image value and two strings. Their setters are left to the subclass the library
 * creates for view_more_items_empty. The inflate and bind factories all resolve to this layout id,
 * with either the default or a given binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brisavik.navi.base.view.NaviTextView;

import app.resources4.LayoutRes;

public abstract class ViewMoreItemsEmptyBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout viewMoreItemsEmptyContainer;

  @NonNull
  public final NaviTextView viewMoreItemsEmptyDesc;

  @NonNull
  public final ImageView viewMoreItemsEmptyImg;

  @NonNull
  public final NaviTextView viewMoreItemsEmptyTitle;

  /**
   * A boxed Integer, so the variable can be null; getMoreItemsEmptyImg returns it as is, without
   * unboxing.
   */
  @Bindable
  protected Integer moreItemsEmptyImg;

  /**
   * The title and description are nullable Strings, and each getter returns the stored value
   * unchanged.
   */
  @Bindable
  protected String moreItemsEmptyTitle;

  @Bindable
  protected String moreItemsEmptyDesc;

  protected ViewMoreItemsEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout viewMoreItemsEmptyContainer, NaviTextView viewMoreItemsEmptyDesc,
      ImageView viewMoreItemsEmptyImg, NaviTextView viewMoreItemsEmptyTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewMoreItemsEmptyContainer = viewMoreItemsEmptyContainer;
    this.viewMoreItemsEmptyDesc = viewMoreItemsEmptyDesc;
    this.viewMoreItemsEmptyImg = viewMoreItemsEmptyImg;
    this.viewMoreItemsEmptyTitle = viewMoreItemsEmptyTitle;
  }

  /**
   * The three setters are abstract; each variable has its own setter and its own bindable field.
   */
  public abstract void setMoreItemsEmptyImg(@Nullable Integer moreItemsEmptyImg);

  public abstract void setMoreItemsEmptyTitle(@Nullable String moreItemsEmptyTitle);

  public abstract void setMoreItemsEmptyDesc(@Nullable String moreItemsEmptyDesc);

  @Nullable
  public Integer getMoreItemsEmptyImg() {
    return moreItemsEmptyImg;
  }

  @Nullable
  public String getMoreItemsEmptyTitle() {
    return moreItemsEmptyTitle;
  }

  @Nullable
  public String getMoreItemsEmptyDesc() {
    return moreItemsEmptyDesc;
  }

  @NonNull
  public static ViewMoreItemsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument and one-argument overloads add DataBindingUtil's default component; the
    // deprecated overloads let a caller pass its own component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewMoreItemsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewMoreItemsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the returned view is not attached here.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_items_empty, null, false,
        component);
  }

  @Deprecated
  @NonNull
  public static ViewMoreItemsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.view_more_items_empty, root, attachToRoot, component);
  }

  public static ViewMoreItemsEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMoreItemsEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed in selects the binding class that the cast expects.
    return (ViewMoreItemsEmptyBinding)ViewDataBinding.bind(component, view, LayoutRes.view_more_items_empty);
  }
}
