/*
 * Declares the data-binding fields for a reusable row made of a main icon, a dot image, main and
 * secondary text, a secondary icon and a bottom divider. Eight bindable values live in protected
 * fields. Each value has an abstract setter left to the concrete subclass and a getter that
 * returns the stored field. The factory methods inflate or bind view_more_default, using either
 * the default component or an explicit one.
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

public abstract class MoreDefaultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView moreDefaultDot;

  @NonNull
  public final ImageView moreDefaultIc;

  @NonNull
  public final ImageView moreDefaultSubIc;

  @NonNull
  public final NaviTextView moreDefaultSubText;

  @NonNull
  public final NaviTextView moreDefaultText;

  @NonNull
  public final View moreItemNormalLineBottom;

  /**
   * Backs setIc and getIc; the accessor names use Ic while the field is named icon.
   */
  protected Drawable icon;

  /**
   * This is a boxed Boolean, so it can be null, as it is before any setter has run. The same holds
   * for the other Boolean fields and for subTextColor.
   */
  protected Boolean isNew;

  protected Boolean isShowBottomLine;

  protected Boolean ripple;

  protected Drawable subIc;

  protected String subText;

  protected Integer subTextColor;

  protected String text;

  protected MoreDefaultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView moreDefaultDot, ImageView moreDefaultIc, ImageView moreDefaultSubIc,
      NaviTextView moreDefaultSubText, NaviTextView moreDefaultText, View moreItemNormalLineBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moreDefaultDot = moreDefaultDot;
    this.moreDefaultIc = moreDefaultIc;
    this.moreDefaultSubIc = moreDefaultSubIc;
    this.moreDefaultSubText = moreDefaultSubText;
    this.moreDefaultText = moreDefaultText;
    this.moreItemNormalLineBottom = moreItemNormalLineBottom;
  }

  /**
   * Implemented by the concrete subclass. getIc returns the icon field, not anything read back
   * from the views.
   */
  public abstract void setIc(Drawable icon);

  public Drawable getIc() {
    return icon;
  }

  public abstract void setIsNew(Boolean isNew);

  public Boolean getIsNew() {
    return isNew;
  }

  public abstract void setIsShowBottomLine(Boolean isShowBottomLine);

  public Boolean getIsShowBottomLine() {
    return isShowBottomLine;
  }

  public abstract void setRipple(Boolean ripple);

  public Boolean getRipple() {
    return ripple;
  }

  public abstract void setSubIc(Drawable subIc);

  public Drawable getSubIc() {
    return subIc;
  }

  public abstract void setSubText(String subText);

  public String getSubText() {
    return subText;
  }

  public abstract void setSubTextColor(Integer subTextColor);

  public Integer getSubTextColor() {
    return subTextColor;
  }

  public abstract void setText(String text);

  public String getText() {
    return text;
  }

  @NonNull
  public static MoreDefaultBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default component. The view is added to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MoreDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreDefaultBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<MoreDefaultBinding>inflateInternal(inflater, LayoutRes.view_more_default, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MoreDefaultBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates with no parent, so the row's root comes out detached.
    return ViewDataBinding.<MoreDefaultBinding>inflateInternal(inflater, LayoutRes.view_more_default, null, false, component);
  }

  public static MoreDefaultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoreDefaultBinding bind(@NonNull View view, Object component) {
    // Returns whatever ViewDataBinding.bind creates for view_more_default, cast to this type.
    return (MoreDefaultBinding)ViewDataBinding.bind(component, view, LayoutRes.view_more_default);
  }
}
