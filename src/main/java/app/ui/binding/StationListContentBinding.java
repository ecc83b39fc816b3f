/*
 * Base binding for the station list row layout. It exposes the action cards, guidelines, icons,
 * charger-speed rows and text views of that layout as final fields, along with the
 * SearchResultItem2 being shown. Subclasses pass the views in one fixed parameter order and
 * implement setItem. Each inflate and bind overload without a component uses
 * DataBindingUtil.getDefaultComponent(). Every call passes layout_station_list_content as the
 * layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.checkpoint.SearchListItem.SearchResult2.SearchResultItem2;
import app.resources6.LayoutIds;

public abstract class StationListContentBinding extends ViewDataBinding {

  @NonNull
  public final MaterialCardView btFavorite;

  @NonNull
  public final MaterialCardView btNavigate;

  @NonNull
  public final MaterialCardView btRegister;

  @NonNull
  public final ConstraintLayout containerActions;

  @NonNull
  public final ConstraintLayout containerDefaultActions;

  /**
   * The guidelines are only located by id and never bound to data.
   */
  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  /**
   * The subclass shows or hides this icon from the station's naviPay flag.
   */
  @NonNull
  public final ImageView imageNaviPay;

  @NonNull
  public final ImageView ivFavorite;

  /**
   * The row of charger-speed counts. The subclass shows it when the station has meta chargers, or
   * has none but its charger availability is known.
   */
  @NonNull
  public final LinearLayout layoutCoupler;

  @NonNull
  public final ConstraintLayout layoutWhole;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final TextView textBusinessLimit;

  @NonNull
  public final TextView textLocationDetail;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textPrice;

  /**
   * Rapid, slow and Tesla each have a title view and a content view. The subclass fills both from
   * the same ChargerCount and label string.
   */
  @NonNull
  public final TextView textRapid;

  @NonNull
  public final TextView textRapidTitle;

  @NonNull
  public final TextView textSlow;

  @NonNull
  public final TextView textSlowTitle;

  @NonNull
  public final TextView textSuperCharger;

  @NonNull
  public final TextView textSuperChargerTitle;

  @NonNull
  public final TextView tvFavorite;

  /**
   * The result being shown. setItem in the subclass writes it, and getItem reads it.
   */
  protected SearchResultItem2 mItem;

  /**
   * The views must be passed in the order declared here. Many parameters share a type, such as the
   * eleven TextViews, so a swapped argument would still compile and would bind the wrong view.
   */
  protected StationListContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView btFavorite, MaterialCardView btNavigate, MaterialCardView btRegister,
      ConstraintLayout containerActions, ConstraintLayout containerDefaultActions,
      Guideline guideEnd, Guideline guideStart, ImageView imageNaviPay, ImageView ivFavorite,
      LinearLayout layoutCoupler, ConstraintLayout layoutWhole, View lineBottom,
      TextView textBusinessLimit, TextView textLocationDetail, TextView textName,
      TextView textPrice, TextView textRapid, TextView textRapidTitle, TextView textSlow,
      TextView textSlowTitle, TextView textSuperCharger, TextView textSuperChargerTitle,
      TextView tvFavorite) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btFavorite = btFavorite;
    this.btNavigate = btNavigate;
    this.btRegister = btRegister;
    this.containerActions = containerActions;
    this.containerDefaultActions = containerDefaultActions;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.imageNaviPay = imageNaviPay;
    this.ivFavorite = ivFavorite;
    this.layoutCoupler = layoutCoupler;
    this.layoutWhole = layoutWhole;
    this.lineBottom = lineBottom;
    this.textBusinessLimit = textBusinessLimit;
    this.textLocationDetail = textLocationDetail;
    this.textName = textName;
    this.textPrice = textPrice;
    this.textRapid = textRapid;
    this.textRapidTitle = textRapidTitle;
    this.textSlow = textSlow;
    this.textSlowTitle = textSlowTitle;
    this.textSuperCharger = textSuperCharger;
    this.textSuperChargerTitle = textSuperChargerTitle;
    this.tvFavorite = tvFavorite;
  }

  @NonNull
  public static StationListContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StationListContentBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // With no parent, the row is inflated detached, and its root layout attributes are not
    // applied.
    return ViewDataBinding.<StationListContentBinding>inflateInternal(inflater, LayoutIds.layout_station_list_content, null, false, component);
  }

  @NonNull
  public static StationListContentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StationListContentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // When a parent is given, it supplies the root's LayoutParams, and attachToRoot decides
    // whether the row is also added to it.
    return ViewDataBinding.<StationListContentBinding>inflateInternal(inflater, LayoutIds.layout_station_list_content, root, attachToRoot, component);
  }

  public static StationListContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StationListContentBinding bind(@NonNull View view, Object component) {
    // The cast requires the view to be the root of layout_station_list_content.
    return (StationListContentBinding)bind(component, view, LayoutIds.layout_station_list_content);
  }

  public SearchResultItem2 getItem() {
    return mItem;
  }

  /**
   * Each implementation decides how a new result reaches the views.
   */
  public abstract void setItem(SearchResultItem2 item);
}
