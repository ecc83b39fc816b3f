/*
 * Declares the views of the address search screen. These are an app bar with a back button, an
 * input row with delete and search icons, a radio group with two radio buttons, filter rows with
 * category texts, and the result RecyclerView. An AddressSearchViewModel slot is set by the
 * subclass through setViewModel and read by getViewModel. The static inflate and bind methods
 * create or attach the binding for search_by_address_activity, and use the component from
 * DataBindingUtil when none is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources4.LayoutRes;

import com.google.android.material.appbar.AppBarLayout;
import com.brisavik.navi.component.ui.view.ClearFocusEditText;
import com.brisavik.navi.home.ui.search.address.AddressSearchViewModel;

/**
 * The fields are public final references, so callers reach the widgets directly from the binding.
 */
public abstract class SearchByAddressActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final RadioButton btnChangeAddress;

  @NonNull
  public final RadioButton btnChangeRoad;

  @NonNull
  public final View dummy;

  @NonNull
  public final ClearFocusEditText etInputAddress;

  @NonNull
  public final ImageView ivBtnDeleteInputAddress;

  @NonNull
  public final ImageView ivBtnSearchInputAddress;

  @NonNull
  public final RadioGroup rgChangeAddress;

  @NonNull
  public final RecyclerView rvSearchAddressList;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvCategoryCity;

  @NonNull
  public final TextView tvCategoryCountry;

  @NonNull
  public final TextView tvCategoryDong;

  @NonNull
  public final View vRecyclerviewTopMargin;

  @NonNull
  public final View vTabDivideLine;

  @NonNull
  public final LinearLayout vgAdressFilterLayout;

  @NonNull
  public final LinearLayout vgDongNameFilterLayout;

  @NonNull
  public final ConstraintLayout vgInputAddressLayout;

  @NonNull
  public final LinearLayout vgSearchTab;

  /**
   * Null until the concrete binding's setViewModel stores a model.
   */
  protected AddressSearchViewModel viewModel;

  protected SearchByAddressActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, AppCompatImageView btnBack,
      RadioButton btnChangeAddress, RadioButton btnChangeRoad, View dummy,
      ClearFocusEditText etInputAddress, ImageView ivBtnDeleteInputAddress,
      ImageView ivBtnSearchInputAddress, RadioGroup rgChangeAddress,
      RecyclerView rvSearchAddressList, TextView tvCategory, TextView tvCategoryCity,
      TextView tvCategoryCountry, TextView tvCategoryDong, View vRecyclerviewTopMargin,
      View vTabDivideLine, LinearLayout vgAdressFilterLayout,
      LinearLayout vgDongNameFilterLayout, ConstraintLayout vgInputAddressLayout,
      LinearLayout vgSearchTab) {
    // The local field count goes to ViewDataBinding; each of the twenty views is then stored as
    // passed.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnChangeAddress = btnChangeAddress;
    this.btnChangeRoad = btnChangeRoad;
    this.dummy = dummy;
    this.etInputAddress = etInputAddress;
    this.ivBtnDeleteInputAddress = ivBtnDeleteInputAddress;
    this.ivBtnSearchInputAddress = ivBtnSearchInputAddress;
    this.rgChangeAddress = rgChangeAddress;
    this.rvSearchAddressList = rvSearchAddressList;
    this.tvCategory = tvCategory;
    this.tvCategoryCity = tvCategoryCity;
    this.tvCategoryCountry = tvCategoryCountry;
    this.tvCategoryDong = tvCategoryDong;
    this.vRecyclerviewTopMargin = vRecyclerviewTopMargin;
    this.vTabDivideLine = vTabDivideLine;
    this.vgAdressFilterLayout = vgAdressFilterLayout;
    this.vgDongNameFilterLayout = vgDongNameFilterLayout;
    this.vgInputAddressLayout = vgInputAddressLayout;
    this.vgSearchTab = vgSearchTab;
  }

  /**
   * The concrete subclass decides how a new model reaches the views.
   */
  public abstract void setViewModel(@Nullable AddressSearchViewModel viewModel);

  @Nullable
  public AddressSearchViewModel getViewModel() {
    return viewModel;
  }

  /**
   * root may be null; when attachToRoot is true, the inflated view is added to it.
   */
  @NonNull
  public static SearchByAddressActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchByAddressActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This overload takes an explicit component; the overloads without a component call it with
    // the default.
    return ViewDataBinding.<SearchByAddressActivityBinding>inflateInternal(inflater, LayoutRes.search_by_address_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SearchByAddressActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchByAddressActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SearchByAddressActivityBinding>inflateInternal(inflater, LayoutRes.search_by_address_activity, null, false, component);
  }

  /**
   * Wraps a view already inflated from search_by_address_activity.
   */
  public static SearchByAddressActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchByAddressActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base result to this binding type.
    return (SearchByAddressActivityBinding)bind(component, view, LayoutRes.search_by_address_activity);
  }
}
