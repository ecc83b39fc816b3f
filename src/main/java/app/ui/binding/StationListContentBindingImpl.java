/*
 * Fills a station list row from a SearchResultItem2 by walking from item to mainStation, then
 * station, then chargerAvailable. The walk stops at the first null, and every later value keeps
 * its null or false default. Those values set the NaviPay icon visibility, the visibility of the
 * coupler row and of its inner container, and the location detail text and its visibility. They
 * also feed the name, price, business-limit and per-speed texts, which helper binding functions
 * write. setItem and invalidateAll set bits 0x1 and 0x2 under this object's lock. executeBindings
 * copies and clears those bits before reading the item, so an item set during a pass leaves its
 * bit for the next pass. Bits 0x4 to 0x20 are set only on the local copy, and they record whether
 * the location detail and the meta chargers are null.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.List;

import app.ui.adapters.ViewBindingsKt;
import app.checkpoint.ElectroMainStation;
import app.checkpoint.SearchListItem.SearchResult2.SearchResultItem2;
import app.map.binding.StationTextBindingKtKt;
import app.electro.model.Station;
import app.resources6.DataBindingIds;
import app.resources6.StringIds;
import app.resources6.ViewIds;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class StationListContentBindingImpl extends StationListContentBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Views with no bound value are found by id into slots 14 to 23. Slots 0 to 13 hold the root and
   * the bound views.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ViewIds.guide_start, 14);
    sViewsWithIds.put(ViewIds.guide_end, 15);
    sViewsWithIds.put(ViewIds.container_actions, 16);
    sViewsWithIds.put(ViewIds.container_default_actions, 17);
    sViewsWithIds.put(ViewIds.bt_favorite, 18);
    sViewsWithIds.put(ViewIds.iv_favorite, 19);
    sViewsWithIds.put(ViewIds.tv_favorite, 20);
    sViewsWithIds.put(ViewIds.bt_navigate, 21);
    sViewsWithIds.put(ViewIds.bt_register, 22);
    sViewsWithIds.put(ViewIds.line_bottom, 23);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView7;

  public StationListContentBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root) {
    // There are 24 slots, one for each view this binding keeps.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, includes, sViewsWithIds));
  }
  private StationListContentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass parameter order differs from slot order. For example, btFavorite comes from
    // slot 18, and layoutWhole, the root, comes from slot 0.
    super(bindingComponent, root, 0
        , (com.google.android.material.card.MaterialCardView) bindings[18]
        , (com.google.android.material.card.MaterialCardView) bindings[21]
        , (com.google.android.material.card.MaterialCardView) bindings[22]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
        , (androidx.constraintlayout.widget.Guideline) bindings[15]
        , (androidx.constraintlayout.widget.Guideline) bindings[14]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.LinearLayout) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.view.View) bindings[23]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[20]
        );
    this.imageNaviPay.setTag(null);
    this.layoutCoupler.setTag(null);
    this.layoutWhole.setTag(null);
    // Slot 7 has no field in the superclass, so this class keeps it. Its visibility follows
    // whether charger availability is known.
    mboundView7 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[7];
    mboundView7.setTag(null);
    this.textBusinessLimit.setTag(null);
    this.textLocationDetail.setTag(null);
    this.textName.setTag(null);
    this.textPrice.setTag(null);
    this.textRapid.setTag(null);
    this.textRapidTitle.setTag(null);
    this.textSlow.setTag(null);
    this.textSlowTitle.setTag(null);
    this.textSuperCharger.setTag(null);
    this.textSuperChargerTitle.setTag(null);
    setRootTag(root);
    // Schedules a first pass, so the row is bound with the null-item defaults before any item is
    // set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x2 replaces the pending bits, so the next pass treats every value as changed.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Accepts only the item id. A value that is not a SearchResultItem2 fails the cast with a
    // ClassCastException.
    if (DataBindingIds.item == variableId) {
      setItem((SearchResultItem2) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(SearchResultItem2 Item) {
    this.mItem = Item;
    // The bit is set under the lock that executeBindings uses to copy and clear the flags, so it
    // cannot be lost in between.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(DataBindingIds.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return false;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The flags are copied and cleared in one locked step. Bits that later steps add go only to
      // this local copy.
      mDirtyFlags = 0;
    }
    // field item
    SearchResultItem2 Item = mItem;
    // field item.mainStation
    ElectroMainStation itemMainStation = null;
    // field item.mainStation.station
    Station itemMainStationStation = null;
    // field item.mainStation.station.chargerAvailable
    Station.ChargerAvailable itemMainStationStationChargerAvailable = null;
    // field item.mainStation.station.chargerAvailable.rapid
    Station.ChargerAvailable.ChargerCount itemChargerAvailableRapid = null;
    // field item.mainStation.station.chargerAvailable.slow
    Station.ChargerAvailable.ChargerCount itemChargerAvailableSlow = null;
    // field item.mainStation.station.chargerAvailable.teslaCharger
    Station.ChargerAvailable.ChargerCount itemChargerAvailableTeslaCharger = null;
    // field item.mainStation.station.locationDetail
    java.lang.String itemMainStationStationLocationDetail = null;
    // field item.mainStation.station.naviPay
    boolean itemMainStationStationNaviPay = false;
    // field item.mainStation.station.metaChargers
    List<Station.MetaCharger> itemMainStationStationMetaChargers = null;
    boolean itemMainStationStationChargerAvailableNotNull = false;
    boolean itemMainStationStationLocationDetailNotNull = false;
    boolean itemMainStationStationMetaChargersNotNull = false;
    boolean layoutCouplerVisible = true;
    boolean textLocationDetailVisible = false;

    // A new item (0x1) or a full rebind (0x2) rebuilds every value. Each getter is reached only
    // through a non-null parent, so a null at any level leaves the deeper fields null and naviPay
    // false.
    if ((dirtyFlags & 0x3L) != 0) {
      if(Item != null) {
        // read item.mainStation
        itemMainStation = Item.getMainStation();
      }
      if(itemMainStation != null) {
        // read item.mainStation.station
        itemMainStationStation = itemMainStation.getStation();
      }
      if(itemMainStationStation != null) {
        itemMainStationStationChargerAvailable = itemMainStationStation.getChargerAvailable();
        itemMainStationStationLocationDetail = itemMainStationStation.getLocationDetail();
        itemMainStationStationNaviPay = itemMainStationStation.getNaviPay();
        itemMainStationStationMetaChargers = itemMainStationStation.getMetaChargers();
      }
      if(itemMainStationStationChargerAvailable != null) {
        itemChargerAvailableRapid = itemMainStationStationChargerAvailable.getRapid();
        itemChargerAvailableTeslaCharger = itemMainStationStationChargerAvailable.getTeslaCharger();
        itemChargerAvailableSlow = itemMainStationStationChargerAvailable.getSlow();
      }
      // These checks run even when the walk stopped early, so a missing station gives false for
      // all three.
      itemMainStationStationChargerAvailableNotNull = itemMainStationStationChargerAvailable != null;
      itemMainStationStationLocationDetailNotNull = itemMainStationStationLocationDetail != null;
      itemMainStationStationMetaChargersNotNull = itemMainStationStationMetaChargers != null;
    // The branch bits are added to the local copy only: 0x8 means the location detail is present
    // and 0x4 means it is absent. The 0x8 bit is read just below.
    if((dirtyFlags & 0x3L) != 0) {
      if(itemMainStationStationLocationDetailNotNull) {
            dirtyFlags |= 0x8L;
      }
      else {
            dirtyFlags |= 0x4L;
      }
    }
    // The meta chargers follow the same pattern: 0x20 means present and 0x10 means absent.
    if((dirtyFlags & 0x3L) != 0) {
      if(itemMainStationStationMetaChargersNotNull) {
            dirtyFlags |= 0x20L;
      }
      else {
            dirtyFlags |= 0x10L;
      }
    }
    }

    // location detail is only checked for content when it is not null
    boolean itemMainStationStationLocationDetailNonEmpty = (dirtyFlags & 0x8L) != 0
        && itemMainStationStationLocationDetail != null
        && itemMainStationStationLocationDetail.length() != 0;

    // the coupler row shows with meta chargers, otherwise only when availability is known
    if ((dirtyFlags & 0x3L) != 0) {
      // When the meta chargers are null, the row follows charger availability: true if
      // availability is known, false if it is also null. When the meta chargers are present, the
      // initial true is kept whatever the availability.
      if(!itemMainStationStationMetaChargersNotNull) {
        layoutCouplerVisible = itemMainStationStationChargerAvailableNotNull;
      }
    } else {
      // Without bit 0x1 or 0x2, nothing below is written, so this false never reaches a view.
      layoutCouplerVisible = false;
    }

    // An empty location detail "" is non-null, so bit 0x8 is set, but its length is 0 and the view
    // is hidden. A null detail leaves the initial false.
    if ((dirtyFlags & 0x3L) != 0 && itemMainStationStationLocationDetailNotNull) {
      textLocationDetailVisible = itemMainStationStationLocationDetailNonEmpty;
    }

    if ((dirtyFlags & 0x3L) != 0) {
      // Every setter gets the values built above. When the station is null, the text helpers
      // receive a null station and null ChargerCount values.
      ViewBindingsKt.visible(this.imageNaviPay, itemMainStationStationNaviPay);
      ViewBindingsKt.visible(this.layoutCoupler, layoutCouplerVisible);
      ViewBindingsKt.visible(this.mboundView7, itemMainStationStationChargerAvailableNotNull);
      StationTextBindingKtKt.setBusinessLimitPriceText(this.textBusinessLimit, itemMainStationStation);
      TextViewBindingAdapter.setText(this.textLocationDetail, itemMainStationStationLocationDetail);
      ViewBindingsKt.visible(this.textLocationDetail, textLocationDetailVisible);
      StationTextBindingKtKt.setStationTitleAndLimitText(this.textName, itemMainStationStation);
      StationTextBindingKtKt.setStationPriceText(this.textPrice, itemMainStationStation);
      // The title and content views of one speed share the same ChargerCount and label string, and
      // each label comes from the resources of the view being set. Rapid, slow and Tesla differ
      // only in those two inputs.
      StationTextBindingKtKt.setSpeedContentText(this.textRapid, itemChargerAvailableRapid, this.textRapid.getResources().getString(StringIds.electro_map_speed_rapid));
      StationTextBindingKtKt.setSpeedTitleText(this.textRapidTitle, itemChargerAvailableRapid, this.textRapidTitle.getResources().getString(StringIds.electro_map_speed_rapid));
      StationTextBindingKtKt.setSpeedContentText(this.textSlow, itemChargerAvailableSlow, this.textSlow.getResources().getString(StringIds.electro_map_speed_slow));
      StationTextBindingKtKt.setSpeedTitleText(this.textSlowTitle, itemChargerAvailableSlow, this.textSlowTitle.getResources().getString(StringIds.electro_map_speed_slow));
      StationTextBindingKtKt.setSpeedContentText(this.textSuperCharger, itemChargerAvailableTeslaCharger, this.textSuperCharger.getResources().getString(StringIds.electro_map_speed_tesla));
      StationTextBindingKtKt.setSpeedTitleText(this.textSuperChargerTitle, itemChargerAvailableTeslaCharger, this.textSuperChargerTitle.getResources().getString(StringIds.electro_map_speed_tesla));
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
      flag 2 (0x4L): item.mainStation.station.locationDetail == null
      flag 3 (0x8L): item.mainStation.station.locationDetail != null
      flag 4 (0x10L): item.mainStation.station.metaChargers == null
      flag 5 (0x20L): item.mainStation.station.metaChargers != null
    flag mapping end*/
}
