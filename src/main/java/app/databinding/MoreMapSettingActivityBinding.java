/*
 * Binds the more_map_setting_activity layout. It exposes its containers, a ScrollView, a delete
 * option text, and the nested bindings of included checkbox, info and line layouts, together with
 * one MapSettingViewModel variable. Views are reached through the final fields, which are set once
 * in the constructor. The view model is reached through setViewModel, which is abstract and left
 * to the concrete subclass, and through getViewModel, which reads the protected field that
 * subclass fills. Inflation and binding run through the static overloads, and all of them use the
 * more_map_setting_activity layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.ui.more.map.MapSettingViewModel;

public abstract class MoreMapSettingActivityBinding extends ViewDataBinding {
  /**
   * This field is protected so the concrete subclass can store the value given to setViewModel. It
   * stays null until that happens.
   */
  protected MapSettingViewModel viewModel;

  @NonNull
  public final ConstraintLayout containerRoot;

  /**
   * This is a nested binding for an included layout, so the views of the checkbox row are reached
   * through this object rather than directly.
   */
  @NonNull
  public final ViewMoreCheckboxBinding mapSettingCloud;

  @NonNull
  public final ConstraintLayout mapSettingContent;

  @NonNull
  public final ViewMoreCheckboxBinding mapSettingDownload;

  @NonNull
  public final ViewMoreInfoBinding mapSettingMoreInfo;

  @NonNull
  public final NaviTextView mapSettingOptionDelete;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The three line fields share one binding type, each for its own included instance of that
   * layout.
   */
  @NonNull
  public final ViewMoreLineBinding viewMoreLine1;

  @NonNull
  public final ViewMoreLineBinding viewMoreLine2;

  @NonNull
  public final ViewMoreLineBinding viewMoreLineDivider;

  protected MoreMapSettingActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout containerRoot,
      ViewMoreCheckboxBinding mapSettingCloud, ConstraintLayout mapSettingContent,
      ViewMoreCheckboxBinding mapSettingDownload, ViewMoreInfoBinding mapSettingMoreInfo,
      NaviTextView mapSettingOptionDelete, ScrollView scrollView, ViewMoreLineBinding viewMoreLine1,
      ViewMoreLineBinding viewMoreLine2, ViewMoreLineBinding viewMoreLineDivider) {
    // The base constructor runs before the fields are assigned, as Java requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.containerRoot = containerRoot;
    this.mapSettingCloud = mapSettingCloud;
    this.mapSettingContent = mapSettingContent;
    this.mapSettingDownload = mapSettingDownload;
    this.mapSettingMoreInfo = mapSettingMoreInfo;
    this.mapSettingOptionDelete = mapSettingOptionDelete;
    this.scrollView = scrollView;
    this.viewMoreLine1 = viewMoreLine1;
    this.viewMoreLine2 = viewMoreLine2;
    this.viewMoreLineDivider = viewMoreLineDivider;
  }

  /**
   * Storing the value and scheduling a rebind belong to the subclass. This class only declares the
   * contract.
   */
  public abstract void setViewModel(MapSettingViewModel viewModel);

  public MapSettingViewModel getViewModel() {
    // Returns whatever the subclass last stored, or null if nothing has been set.
    return viewModel;
  }

  @NonNull
  public static MoreMapSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds DataBindingUtil's default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MoreMapSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreMapSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the next method, with more_map_setting_activity as
    // the layout id.
    return ViewDataBinding.<MoreMapSettingActivityBinding>inflateInternal(inflater, LayoutRes.more_map_setting_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MoreMapSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attach gives a standalone view, as an activity's content would be.
    return ViewDataBinding.<MoreMapSettingActivityBinding>inflateInternal(inflater, LayoutRes.more_map_setting_activity, null, false, component);
  }

  public static MoreMapSettingActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoreMapSettingActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from more_map_setting_activity.
    return (MoreMapSettingActivityBinding)bind(component, view, LayoutRes.more_map_setting_activity);
  }
}
