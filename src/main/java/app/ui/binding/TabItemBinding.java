/*
 * Abstract data-binding class for the tab item layout that exposes the container, indicator view
 * and label, and holds the five bound variables in protected fields. Subclasses implement the
 * setters. The getters return the stored fields, so they show the last value set even before a
 * rebind has written it to the views. The inflate and bind calls pass the library's default
 * component on to overloads that hand layout_tab_item to ViewDataBinding.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.resources6.LayoutIds;

public abstract class TabItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout containerTabItem;

  @NonNull
  public final View tabIndicator;

  @NonNull
  public final TextView tvTabItem;

  /**
   * Only subclass setters write these fields, and each starts null; the boxed types let every
   * value stay unset.
   */
  protected Drawable indicator;

  protected Integer defaultColor;

  protected Integer selectedColor;

  protected Boolean isTabSelected;

  protected String text;

  /**
   * Only subclasses call this, passing the three views already found in the inflated layout.
   */
  protected TabItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout containerTabItem, View tabIndicator, TextView tvTabItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerTabItem = containerTabItem;
    this.tabIndicator = tabIndicator;
    this.tvTabItem = tvTabItem;
  }

  /**
   * Each setter is declared here so callers can set values without knowing the concrete class.
   */
  public abstract void setIndicator(Drawable indicator);

  public abstract void setDefaultColor(Integer defaultColor);

  public abstract void setSelectedColor(Integer selectedColor);

  public abstract void setText(String text);

  public abstract void setIsTabSelected(Boolean isTabSelected);

  public Drawable getIndicator() {
    return this.indicator;
  }

  public Integer getDefaultColor() {
    return this.defaultColor;
  }

  public Integer getSelectedColor() {
    return this.selectedColor;
  }

  public Boolean getIsTabSelected() {
    return this.isTabSelected;
  }

  public String getText() {
    return this.text;
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static TabItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Inflates layout_tab_item and attaches the view to root only when attachToRoot is true.
    return ViewDataBinding.<TabItemBinding>inflateInternal(inflater, LayoutIds.layout_tab_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // Inflates with no parent and never attaches the view.
    return ViewDataBinding.<TabItemBinding>inflateInternal(inflater, LayoutIds.layout_tab_item, null, false, component);
  }

  @Deprecated
  public static TabItemBinding bind(@NonNull View view, Object component) {
    // The cast holds only for a view inflated from layout_tab_item.
    return (TabItemBinding)bind(component, view, LayoutIds.layout_tab_item);
  }
}
