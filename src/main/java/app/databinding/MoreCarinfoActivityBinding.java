/*
 * Declares the views of the car info screen layout, several of them nested bindings for included
 * rows, and a CarInfoViewModel slot that a concrete subclass fills through setViewModel. The
 * static inflate and bind methods create a binding for more_carinfo_activity or attach one to an
 * existing view. Overloads without a component use the default component from DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.carsettings2.CarInfoViewModel;
import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;

/**
 * Every view field is final and set once in the constructor; the view model is the only state that
 * changes.
 */
public abstract class MoreCarinfoActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout carInfoContent;

  @NonNull
  public final MoreDefaultBinding carinfoCarNumber;

  @NonNull
  public final BadgeBindingBase carinfoCarType;

  @NonNull
  public final MoreDefaultBinding carinfoConnectorType;

  @NonNull
  public final ViewMoreLineBinding carinfoConnectorTypeBottomLine;

  @NonNull
  public final MoreDefaultBinding carinfoFuelType;

  @NonNull
  public final SwitchItemBindingBase carinfoHipass;

  @NonNull
  public final ViewMoreLineBinding carinfoHipassBottomLine;

  @NonNull
  public final MoreDefaultBinding carinfoHipassText;

  @NonNull
  public final SwitchItemBindingBase carinfoSync;

  @NonNull
  public final ConstraintLayout containerRoot;

  @NonNull
  public final ViewMoreInfoBinding infoMoreInfo;

  @NonNull
  public final NaviTextView infoTextDesc;

  @NonNull
  public final NaviTextView infoTextEco;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ViewMoreLineBinding viewMoreLineDivider;

  /**
   * Written by the subclass's setViewModel and read back by getViewModel; it is null until set.
   */
  protected CarInfoViewModel viewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the remaining arguments are stored as
   * given.
   */
  protected MoreCarinfoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout carInfoContent, MoreDefaultBinding carinfoCarNumber,
      BadgeBindingBase carinfoCarType, MoreDefaultBinding carinfoConnectorType,
      ViewMoreLineBinding carinfoConnectorTypeBottomLine, MoreDefaultBinding carinfoFuelType,
      SwitchItemBindingBase carinfoHipass, ViewMoreLineBinding carinfoHipassBottomLine,
      MoreDefaultBinding carinfoHipassText, SwitchItemBindingBase carinfoSync,
      ConstraintLayout containerRoot, ViewMoreInfoBinding infoMoreInfo, NaviTextView infoTextDesc,
      NaviTextView infoTextEco, ScrollView scrollView, ViewMoreLineBinding viewMoreLineDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carInfoContent = carInfoContent;
    this.carinfoCarNumber = carinfoCarNumber;
    this.carinfoCarType = carinfoCarType;
    this.carinfoConnectorType = carinfoConnectorType;
    this.carinfoConnectorTypeBottomLine = carinfoConnectorTypeBottomLine;
    this.carinfoFuelType = carinfoFuelType;
    this.carinfoHipass = carinfoHipass;
    this.carinfoHipassBottomLine = carinfoHipassBottomLine;
    this.carinfoHipassText = carinfoHipassText;
    this.carinfoSync = carinfoSync;
    this.containerRoot = containerRoot;
    this.infoMoreInfo = infoMoreInfo;
    this.infoTextDesc = infoTextDesc;
    this.infoTextEco = infoTextEco;
    this.scrollView = scrollView;
    this.viewMoreLineDivider = viewMoreLineDivider;
  }

  /**
   * Implemented by the concrete binding for this layout.
   */
  public abstract void setViewModel(@Nullable CarInfoViewModel viewModel);

  @Nullable
  public CarInfoViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Inflates more_carinfo_activity under root and attaches it only when attachToRoot is true; root
   * may be null.
   */
  @NonNull
  public static MoreCarinfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreCarinfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The untyped component is handed to inflateInternal along with the layout id.
    return ViewDataBinding.<MoreCarinfoActivityBinding>inflateInternal(inflater, LayoutRes.more_carinfo_activity, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, through the component overload below.
   */
  @NonNull
  public static MoreCarinfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreCarinfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MoreCarinfoActivityBinding>inflateInternal(inflater, LayoutRes.more_carinfo_activity, null, false, component);
  }

  /**
   * Wraps a view already inflated from more_carinfo_activity instead of inflating a new one.
   */
  public static MoreCarinfoActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoreCarinfoActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the base bind returns the binding for this layout id.
    return (MoreCarinfoActivityBinding)bind(component, view, LayoutRes.more_carinfo_activity);
  }
}
