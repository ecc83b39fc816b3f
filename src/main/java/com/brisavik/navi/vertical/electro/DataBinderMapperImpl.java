/*
 * Turns Android layout resource ids and view tags into data binding objects for the layouts of
 * this module, and back again. Each lookup starts in layoutIndex, which maps a resource id to a
 * local index from 1 to 59. getDataBinder sends indices 1 to 50 to createElectroBinding and 51 to
 * 59 to createStationBinding. Each helper checks the root view's tag against one expected string
 * before it builds the binding class. getLayoutId and convertBrIdToString read two nested lookup
 * tables that are built the first time they are used. collectDependencies names two more mappers
 * that handle layouts this one does not know.
 */
package com.brisavik.navi.vertical.electro;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.ElectroQrScanBinding;
import app.ui.binding.ElectroAgreementsBottomSheetDialogBinding;
import app.ui.binding.ElectroBookmarkActivityBinding;
import app.ui.binding.NestedListDialogBindingImpl;
import app.ui.binding.ElectroMainFragmentBindingImpl;
import app.ui.binding.ElectroMainFragmentBinding2;
import app.ui.binding.ElectroPickCompletedAdDialogBindingImpl;
import app.ui.binding.ElectroReviewBindingImpl;
import app.ui.binding.ElectroSearchActivityBinding;
import app.ui.binding.ItemBookmarkRecentSearchEditBindingImpl;
import app.ui.binding.ItemBindingImpl;
import app.ui.binding.GuideListItemBinding;
import app.ui.binding.GridPlaceholderBinding;
import app.ui.binding.ItemMainBannerBinding;
import app.ui.binding.ItemMainBannerItemBinding;
import app.ui.binding.LoadingBindingImpl;
import app.ui.binding.ItemMainBookmarkBinding;
import app.ui.binding.ItemMainBookmarkEmptyBindingImpl;
import app.ui.binding.ItemMainBookmarkHeaderBinding;
import app.ui.binding.ItemMainBookmarkItemBindingImpl;
import app.ui.binding.ItemMainBookmarkLoadingBindingImpl;
import app.ui.binding.ItemMainGridPlaceholderBinding;
import app.ui.binding.ItemMainHowToUseBindingImpl;
import app.ui.binding.NearChargerBindingImpl;
import app.ui.binding.NearChargerLoadingBinding;
import app.ui.binding.RecentSearchHeaderImplBinding;
import app.ui.binding.ItemMainRecentSearchStationBinding;
import app.ui.binding.ItemMainRecentSearchStationEmptyBinding;
import app.ui.binding.RecentSearchTitleBindingImpl;
import app.ui.binding.ItemMainRecentSearchStationLoadingBinding;
import app.ui.binding.ItemMainSearchBindingImpl;
import app.ui.binding.ItemMainTopBannerBinding;
import app.ui.binding.CouponBannerBindingImpl;
import app.ui.binding.ItemSearchDestinationDefaultBindingImpl;
import app.ui.binding.ItemSearchDestinationEditBinding;
import app.ui.binding.ItemSearchDestinationResultHeaderBindingImpl;
import app.ui.binding.SearchDestinationResultItemBindingImpl;
import app.ui.binding.RecentDestinationItemBinding;
import app.ui.binding.LayoutElectroBookmarkRecentSearchEditBinding;
import app.ui.binding.LayoutElectroMainFilterDialogBinding;
import app.ui.binding.ElectroPaymentBinding2;
import app.ui.binding.EmptyResultBindingImpl;
import app.ui.binding.LayoutElectroSearchRecentDefaultBinding;
import app.ui.binding.LayoutElectroSearchRecentEditBindingImpl;
import app.ui.binding.LayoutElectroSearchResultBinding;
import app.ui.binding.SuggestKeywordsBindingImpl;
import app.ui.binding.LayoutElectroTermsContentBindingImpl;
import app.ui.binding.LayoutElectroUniqueCheckboxListBinding;
import app.ui.binding.LayoutElectroUniqueListDialogBindingImpl;
import app.ui.binding.StationListContentBindingImpl;
import app.ui.binding.NoneStationBinding;
import app.ui.binding.LayoutStationListFooterBinding;
import app.ui.binding.SearchLocationLoadingBinding;
import app.ui.binding.LayoutStationListSearchLocationContentBinding;
import app.ui.binding.TabItemBindingImpl;
import app.ui.binding.LayoutToolTipBookmarkBinding;
import app.ui.binding.LayoutToolTipMainBindingImpl;
import app.ui.binding.LayoutToolTipStationBinding;
import app.ui.binding.NfcBottomSheetBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.resources6.LayoutIds;

/**
 * A DataBinderMapper for this module's 59 layouts. Four places must agree on each layout: its
 * local index in layoutIndex, the case label in getDataBinder, the case and tag string in the
 * matching create helper, and the tag key in InnerLayoutIdLookup. If a layout is added or
 * renumbered in only some of them, lookups end in null or an IllegalArgumentException.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout resource id from LayoutIds to a dense local index from 1 to 59, used as the
   * switch key further down. SparseIntArray.get returns 0 for a missing key, so 0 is kept free to
   * mean "not a layout of this module". The 59 is only the starting capacity; it happens to match
   * the entry count, so the array does not grow.
   */
  private static final SparseIntArray layoutIndex = new SparseIntArray(59);

  static  {
    // Index 1 must match case 1 in getDataBinder and case 1 in createElectroBinding, where the tag
    // "layout/activity_electro_qr_scan_0" is expected. Every later entry follows the same pairing.
    layoutIndex.put(LayoutIds.activity_electro_qr_scan, 1);
    layoutIndex.put(LayoutIds.electro_agreements_bottom_sheet_dialog, 2);
    layoutIndex.put(LayoutIds.electro_bookmark_activity, 3);
    layoutIndex.put(LayoutIds.electro_coupon_list_dialog, 4);
    layoutIndex.put(LayoutIds.electro_main_activity, 5);
    layoutIndex.put(LayoutIds.electro_main_fragment, 6);
    layoutIndex.put(LayoutIds.electro_pick_completed_ad_dialog, 7);
    layoutIndex.put(LayoutIds.electro_qr_error_activity, 8);
    layoutIndex.put(LayoutIds.electro_search_activity, 9);
    layoutIndex.put(LayoutIds.item_bookmark_recent_search_edit, 10);
    layoutIndex.put(LayoutIds.item_bookmark_recent_search_placeholder, 11);
    layoutIndex.put(LayoutIds.item_coupon_list_popup, 12);
    layoutIndex.put(LayoutIds.item_grid_placeholder, 13);
    layoutIndex.put(LayoutIds.item_main_banner, 14);
    layoutIndex.put(LayoutIds.item_main_banner_item, 15);
    layoutIndex.put(LayoutIds.item_main_banner_loading, 16);
    layoutIndex.put(LayoutIds.item_main_bookmark, 17);
    layoutIndex.put(LayoutIds.item_main_bookmark_empty, 18);
    layoutIndex.put(LayoutIds.item_main_bookmark_header, 19);
    layoutIndex.put(LayoutIds.item_main_bookmark_item, 20);
    layoutIndex.put(LayoutIds.item_main_bookmark_loading, 21);
    layoutIndex.put(LayoutIds.item_main_grid_placeholder, 22);
    layoutIndex.put(LayoutIds.item_main_how_to_use, 23);
    layoutIndex.put(LayoutIds.item_main_near_charger, 24);
    layoutIndex.put(LayoutIds.item_main_near_charger_loading, 25);
    layoutIndex.put(LayoutIds.item_main_recent_search_header, 26);
    layoutIndex.put(LayoutIds.item_main_recent_search_station, 27);
    layoutIndex.put(LayoutIds.item_main_recent_search_station_empty, 28);
    layoutIndex.put(LayoutIds.item_main_recent_search_station_item, 29);
    layoutIndex.put(LayoutIds.item_main_recent_search_station_loading, 30);
    layoutIndex.put(LayoutIds.item_main_search, 31);
    layoutIndex.put(LayoutIds.item_main_top_banner, 32);
    layoutIndex.put(LayoutIds.item_main_top_banner_loading, 33);
    layoutIndex.put(LayoutIds.item_search_destination_default, 34);
    layoutIndex.put(LayoutIds.item_search_destination_edit, 35);
    layoutIndex.put(LayoutIds.item_search_destination_result_header, 36);
    layoutIndex.put(LayoutIds.item_search_destination_result_item, 37);
    layoutIndex.put(LayoutIds.item_search_destination_suggest, 38);
    layoutIndex.put(LayoutIds.layout_electro_bookmark_recent_search_edit, 39);
    layoutIndex.put(LayoutIds.layout_electro_main_filter_dialog, 40);
    layoutIndex.put(LayoutIds.layout_electro_payment, 41);
    layoutIndex.put(LayoutIds.layout_electro_result_empty, 42);
    layoutIndex.put(LayoutIds.layout_electro_search_recent_default, 43);
    layoutIndex.put(LayoutIds.layout_electro_search_recent_edit, 44);
    layoutIndex.put(LayoutIds.layout_electro_search_result, 45);
    layoutIndex.put(LayoutIds.layout_electro_search_suggest_keyword, 46);
    layoutIndex.put(LayoutIds.layout_electro_terms_content, 47);
    layoutIndex.put(LayoutIds.layout_electro_unique_checkbox_list, 48);
    layoutIndex.put(LayoutIds.layout_electro_unique_list_dialog, 49);
    // Index 50 is the last one that getDataBinder hands to createElectroBinding; the next entry,
    // 51, starts the range sent to createStationBinding.
    layoutIndex.put(LayoutIds.layout_station_list_content, 50);
    layoutIndex.put(LayoutIds.layout_station_list_empty, 51);
    layoutIndex.put(LayoutIds.layout_station_list_footer, 52);
    layoutIndex.put(LayoutIds.layout_station_list_loading, 53);
    layoutIndex.put(LayoutIds.layout_station_list_search_location_content, 54);
    layoutIndex.put(LayoutIds.layout_tab_item, 55);
    layoutIndex.put(LayoutIds.layout_tool_tip_bookmark, 56);
    layoutIndex.put(LayoutIds.layout_tool_tip_main, 57);
    layoutIndex.put(LayoutIds.layout_tool_tip_station, 58);
    // Index 59 closes the table. It is the highest case in createStationBinding, so a new layout
    // would take 60 and need a case in a helper as well.
    layoutIndex.put(LayoutIds.nfc_dialog_fragment, 59);
  }

  /**
   * Returns mappers that sit alongside this one. androidx data binding consults them for layout
   * ids that this class answers with null or 0.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is built fresh on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The mapper from the androidx base adapters library, which covers that library's own binding
    // adapters.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The mapper of the common module in the same app package, which covers that module's layouts.
    result.add(new com.brisavik.navi.vertical.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one inflated root view. It runs in three steps: translate the resource
   * id to a local index, require a non-null tag on the view, then let a helper compare the tag and
   * construct the binding. Example: layoutId LayoutIds.item_main_banner gives index 14. The view's
   * tag must be "layout/item_main_banner_0", and an ItemMainBannerBinding is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId this module does not own, such as one from the common module, comes back as 0
    // from the SparseIntArray default.
    int localizedLayoutId = layoutIndex.get(layoutId);
    // Only a positive index is handled; 0 skips everything and falls through to return null. That
    // null lets another mapper try the id.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here, so views from other modules are
      // never checked.
      final Object tag = view.getTag();
      // A mapped layout whose root has no tag cannot be matched to any expected tag string, so
      // this fails at once with a RuntimeException. It does not return null, because the id is
      // known to belong here.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case from 1 to 50 calls createElectroBinding and each case from 51 to 59 calls
      // createStationBinding, passing the index unchanged. The helper then switches on the same
      // number again.
      switch(localizedLayoutId) {
        // Index 1 comes from activity_electro_qr_scan; createElectroBinding checks its tag and
        // returns an ElectroQrScanBinding.
        case  1: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  2: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  3: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  4: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  5: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  6: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  7: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  8: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  9: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  10: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  11: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  12: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  13: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        // Worked case: index 14 reaches createElectroBinding case 14. A tag equal to
        // "layout/item_main_banner_0" yields ItemMainBannerBinding, and any other tag throws
        // IllegalArgumentException.
        case  14: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  15: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  16: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  17: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  18: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  19: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  20: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  21: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  22: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  23: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  24: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  25: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  26: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  27: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  28: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  29: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  30: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  31: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  32: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  33: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  34: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  35: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  36: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  37: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  38: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  39: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  40: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  41: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  42: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  43: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  44: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  45: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  46: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  47: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  48: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        case  49: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        // Index 50, layout_station_list_content, is the top of the createElectroBinding range even
        // though its name begins with layout_station.
        case  50: {
          return createElectroBinding(component, view, localizedLayoutId, tag);
        }
        // From index 51 on, the work goes to createStationBinding, whose switch holds only cases
        // 51 to 59.
        case  51: {
          return createStationBinding(component, view, localizedLayoutId, tag);
        }
        case  52: {
          return createStationBinding(component, view, localizedLayoutId, tag);
        }
        case  53: {
          return createStationBinding(component, view, localizedLayoutId, tag);
        }
        case  54: {
          return createStationBinding(component, view, localizedLayoutId, tag);
        }
        case  55: {
          return createStationBinding(component, view, localizedLayoutId, tag);
        }
        case  56: {
          return createStationBinding(component, view, localizedLayoutId, tag);
        }
        case  57: {
          return createStationBinding(component, view, localizedLayoutId, tag);
        }
        case  58: {
          return createStationBinding(component, view, localizedLayoutId, tag);
        }
        // Index 59 comes from nfc_dialog_fragment and is the last case. An index above 59 cannot
        // come out of layoutIndex as filled above.
        case  59: {
          return createStationBinding(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached when the layout id is not in layoutIndex. A mapped id always either returns from a
    // case or throws before this point.
    return null;
  }

  /**
   * Variant for a layout whose inflation yields several root views. It checks the first root's tag
   * the same way as the single-view method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view method; an unknown id gives 0 and skips the tag check.
    int localizedLayoutId = layoutIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other elements of the array are not looked at.
      final Object tag = views[0].getTag();
      // As in the single-view method, a mapped layout with an untagged first root throws rather
      // than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, including a mapped layout whose first root has a
    // tag. No case in this method builds a binding from an array.
    return null;
  }

  /**
   * Reverse lookup from a tag string to its layout resource id. Example:
   * "layout/layout_tab_item_0" returns LayoutIds.layout_tab_item. Returns 0 for a null tag or a
   * tag not in the table.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning before the map lookup means a null tag never triggers the loading of
    // InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // This first access to InnerLayoutIdLookup.sKeys runs that class's static block, so all 59
    // entries are in place before get runs.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives null, which is mapped to 0 here. Unboxing a null Integer directly would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name through InnerBrLookup. Example: 4 returns "item" and 9
   * returns "viewModel". Any id outside 0 to 9 returns null, because SparseArray.get yields null
   * for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call loads InnerBrLookup and fills its table; later calls only read it.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  // Handles the layout indices 1 to 50.
  private final ViewDataBinding createElectroBinding(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Called only from getDataBinder with internalId from 1 to 50 and a tag already known to be
    // non-null. Each case returns a new binding for exactly one tag string and throws for anything
    // else.
    switch(internalId) {
      case  1: {
        // Calling equals on the string literal means a tag that is not a String, or is a different
        // string, simply fails the test and leads to the throw below.
        if ("layout/activity_electro_qr_scan_0".equals(tag)) {
          return new ElectroQrScanBinding(component, view);
        }
        // Example: a view inflated from layout_tab_item carries "layout/layout_tab_item_0". If it
        // is passed with the id of activity_electro_qr_scan, the strings differ and this exception
        // is thrown. Its message includes the tag that was received.
        throw new IllegalArgumentException("The tag for activity_electro_qr_scan is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/electro_agreements_bottom_sheet_dialog_0".equals(tag)) {
          return new ElectroAgreementsBottomSheetDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for electro_agreements_bottom_sheet_dialog is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/electro_bookmark_activity_0".equals(tag)) {
          return new ElectroBookmarkActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for electro_bookmark_activity is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/electro_coupon_list_dialog_0".equals(tag)) {
          return new NestedListDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for electro_coupon_list_dialog is invalid. Received: " + tag);
      }
      // Index 5 belongs to electro_main_activity. Its tag "layout/electro_main_activity_0" yields
      // ElectroMainFragmentBindingImpl, while index 6, electro_main_fragment, yields
      // ElectroMainFragmentBinding2.
      case  5: {
        if ("layout/electro_main_activity_0".equals(tag)) {
          return new ElectroMainFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for electro_main_activity is invalid. Received: " + tag);
      }
      case  6: {
        if ("layout/electro_main_fragment_0".equals(tag)) {
          return new ElectroMainFragmentBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for electro_main_fragment is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/electro_pick_completed_ad_dialog_0".equals(tag)) {
          return new ElectroPickCompletedAdDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for electro_pick_completed_ad_dialog is invalid. Received: " + tag);
      }
      // Index 8 pairs the tag of electro_qr_error_activity with ElectroReviewBindingImpl. The tag
      // string and the constructed class are tied only through this case.
      case  8: {
        if ("layout/electro_qr_error_activity_0".equals(tag)) {
          return new ElectroReviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for electro_qr_error_activity is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/electro_search_activity_0".equals(tag)) {
          return new ElectroSearchActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for electro_search_activity is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/item_bookmark_recent_search_edit_0".equals(tag)) {
          return new ItemBookmarkRecentSearchEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bookmark_recent_search_edit is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/item_bookmark_recent_search_placeholder_0".equals(tag)) {
          return new ItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bookmark_recent_search_placeholder is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/item_coupon_list_popup_0".equals(tag)) {
          return new GuideListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_coupon_list_popup is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/item_grid_placeholder_0".equals(tag)) {
          return new GridPlaceholderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_grid_placeholder is invalid. Received: " + tag);
      }
      // Index 14 is the worked case from getDataBinder: tag "layout/item_main_banner_0" produces
      // ItemMainBannerBinding.
      case  14: {
        if ("layout/item_main_banner_0".equals(tag)) {
          return new ItemMainBannerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_banner is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/item_main_banner_item_0".equals(tag)) {
          return new ItemMainBannerItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_banner_item is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/item_main_banner_loading_0".equals(tag)) {
          return new LoadingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_banner_loading is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/item_main_bookmark_0".equals(tag)) {
          return new ItemMainBookmarkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_bookmark is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/item_main_bookmark_empty_0".equals(tag)) {
          return new ItemMainBookmarkEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_bookmark_empty is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/item_main_bookmark_header_0".equals(tag)) {
          return new ItemMainBookmarkHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_bookmark_header is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/item_main_bookmark_item_0".equals(tag)) {
          return new ItemMainBookmarkItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_bookmark_item is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/item_main_bookmark_loading_0".equals(tag)) {
          return new ItemMainBookmarkLoadingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_bookmark_loading is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/item_main_grid_placeholder_0".equals(tag)) {
          return new ItemMainGridPlaceholderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_grid_placeholder is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/item_main_how_to_use_0".equals(tag)) {
          return new ItemMainHowToUseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_how_to_use is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/item_main_near_charger_0".equals(tag)) {
          return new NearChargerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_near_charger is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/item_main_near_charger_loading_0".equals(tag)) {
          return new NearChargerLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_near_charger_loading is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/item_main_recent_search_header_0".equals(tag)) {
          return new RecentSearchHeaderImplBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_recent_search_header is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/item_main_recent_search_station_0".equals(tag)) {
          return new ItemMainRecentSearchStationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_recent_search_station is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/item_main_recent_search_station_empty_0".equals(tag)) {
          return new ItemMainRecentSearchStationEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_recent_search_station_empty is invalid. Received: " + tag);
      }
      // Index 29 pairs item_main_recent_search_station_item with RecentSearchTitleBindingImpl, and
      // index 26 pairs item_main_recent_search_header with RecentSearchHeaderImplBinding.
      case  29: {
        if ("layout/item_main_recent_search_station_item_0".equals(tag)) {
          return new RecentSearchTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_recent_search_station_item is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/item_main_recent_search_station_loading_0".equals(tag)) {
          return new ItemMainRecentSearchStationLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_recent_search_station_loading is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/item_main_search_0".equals(tag)) {
          return new ItemMainSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_search is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/item_main_top_banner_0".equals(tag)) {
          return new ItemMainTopBannerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_top_banner is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/item_main_top_banner_loading_0".equals(tag)) {
          return new CouponBannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_top_banner_loading is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/item_search_destination_default_0".equals(tag)) {
          return new ItemSearchDestinationDefaultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_destination_default is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/item_search_destination_edit_0".equals(tag)) {
          return new ItemSearchDestinationEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_destination_edit is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/item_search_destination_result_header_0".equals(tag)) {
          return new ItemSearchDestinationResultHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_destination_result_header is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/item_search_destination_result_item_0".equals(tag)) {
          return new SearchDestinationResultItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_destination_result_item is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/item_search_destination_suggest_0".equals(tag)) {
          return new RecentDestinationItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_destination_suggest is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/layout_electro_bookmark_recent_search_edit_0".equals(tag)) {
          return new LayoutElectroBookmarkRecentSearchEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_electro_bookmark_recent_search_edit is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/layout_electro_main_filter_dialog_0".equals(tag)) {
          return new LayoutElectroMainFilterDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_electro_main_filter_dialog is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/layout_electro_payment_0".equals(tag)) {
          return new ElectroPaymentBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_electro_payment is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/layout_electro_result_empty_0".equals(tag)) {
          return new EmptyResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_electro_result_empty is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/layout_electro_search_recent_default_0".equals(tag)) {
          return new LayoutElectroSearchRecentDefaultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_electro_search_recent_default is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/layout_electro_search_recent_edit_0".equals(tag)) {
          return new LayoutElectroSearchRecentEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_electro_search_recent_edit is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/layout_electro_search_result_0".equals(tag)) {
          return new LayoutElectroSearchResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_electro_search_result is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/layout_electro_search_suggest_keyword_0".equals(tag)) {
          return new SuggestKeywordsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_electro_search_suggest_keyword is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/layout_electro_terms_content_0".equals(tag)) {
          return new LayoutElectroTermsContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_electro_terms_content is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/layout_electro_unique_checkbox_list_0".equals(tag)) {
          return new LayoutElectroUniqueCheckboxListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_electro_unique_checkbox_list is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/layout_electro_unique_list_dialog_0".equals(tag)) {
          return new LayoutElectroUniqueListDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_electro_unique_list_dialog is invalid. Received: " + tag);
      }
      // Case 50 is the top of this helper's range and matches the split in getDataBinder. Moving
      // the split means moving cases between the two helpers as well.
      case  50: {
        if ("layout/layout_station_list_content_0".equals(tag)) {
          return new StationListContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_station_list_content is invalid. Received: " + tag);
      }
    }
    // Reached only for an internalId outside 1 to 50. getDataBinder never passes such a value
    // here.
    return null;
  }

  // Handles the layout indices 51 to 59.
  private final ViewDataBinding createStationBinding(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Called only from getDataBinder with internalId from 51 to 59 and a non-null tag. It follows
    // the same rule as createElectroBinding: one tag per index, and a mismatch throws.
    switch(internalId) {
      case  51: {
        // Index 51 comes from layout_station_list_empty; its tag yields NoneStationBinding.
        if ("layout/layout_station_list_empty_0".equals(tag)) {
          return new NoneStationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_station_list_empty is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/layout_station_list_footer_0".equals(tag)) {
          return new LayoutStationListFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_station_list_footer is invalid. Received: " + tag);
      }
      // Index 53 pairs layout_station_list_loading with SearchLocationLoadingBinding.
      case  53: {
        if ("layout/layout_station_list_loading_0".equals(tag)) {
          return new SearchLocationLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_station_list_loading is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/layout_station_list_search_location_content_0".equals(tag)) {
          return new LayoutStationListSearchLocationContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_station_list_search_location_content is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/layout_tab_item_0".equals(tag)) {
          return new TabItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_tab_item is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/layout_tool_tip_bookmark_0".equals(tag)) {
          return new LayoutToolTipBookmarkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_tool_tip_bookmark is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/layout_tool_tip_main_0".equals(tag)) {
          return new LayoutToolTipMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_tool_tip_main is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/layout_tool_tip_station_0".equals(tag)) {
          return new LayoutToolTipStationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_tool_tip_station is invalid. Received: " + tag);
      }
      // Index 59 pairs nfc_dialog_fragment with NfcBottomSheetBindingImpl and is the highest index
      // this class handles.
      case  59: {
        if ("layout/nfc_dialog_fragment_0".equals(tag)) {
          return new NfcBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nfc_dialog_fragment is invalid. Received: " + tag);
      }
    }
    // Reached only for an internalId outside 51 to 59, which getDataBinder does not pass here.
    return null;
  }

  /**
   * Holder for the tag-to-id map. Java initializes a nested class on its first use, so the map is
   * built on the first getLayoutId call with a non-null tag, not when DataBinderMapperImpl loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings the create helpers compare against, and values are LayoutIds
     * constants. The table should hold exactly one entry for each layout in layoutIndex.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(59);

    static {
      // Each key has the form "layout/" plus the layout name plus "_0". That is the same string
      // the matching case in a create helper expects as the view tag.
      sKeys.put("layout/activity_electro_qr_scan_0", app.resources6.LayoutIds.activity_electro_qr_scan);
      sKeys.put("layout/electro_agreements_bottom_sheet_dialog_0", app.resources6.LayoutIds.electro_agreements_bottom_sheet_dialog);
      sKeys.put("layout/electro_bookmark_activity_0", app.resources6.LayoutIds.electro_bookmark_activity);
      sKeys.put("layout/electro_coupon_list_dialog_0", app.resources6.LayoutIds.electro_coupon_list_dialog);
      sKeys.put("layout/electro_main_activity_0", app.resources6.LayoutIds.electro_main_activity);
      sKeys.put("layout/electro_main_fragment_0", app.resources6.LayoutIds.electro_main_fragment);
      sKeys.put("layout/electro_pick_completed_ad_dialog_0", app.resources6.LayoutIds.electro_pick_completed_ad_dialog);
      sKeys.put("layout/electro_qr_error_activity_0", app.resources6.LayoutIds.electro_qr_error_activity);
      sKeys.put("layout/electro_search_activity_0", app.resources6.LayoutIds.electro_search_activity);
      sKeys.put("layout/item_bookmark_recent_search_edit_0", app.resources6.LayoutIds.item_bookmark_recent_search_edit);
      sKeys.put("layout/item_bookmark_recent_search_placeholder_0", app.resources6.LayoutIds.item_bookmark_recent_search_placeholder);
      sKeys.put("layout/item_coupon_list_popup_0", app.resources6.LayoutIds.item_coupon_list_popup);
      sKeys.put("layout/item_grid_placeholder_0", app.resources6.LayoutIds.item_grid_placeholder);
      sKeys.put("layout/item_main_banner_0", app.resources6.LayoutIds.item_main_banner);
      sKeys.put("layout/item_main_banner_item_0", app.resources6.LayoutIds.item_main_banner_item);
      sKeys.put("layout/item_main_banner_loading_0", app.resources6.LayoutIds.item_main_banner_loading);
      sKeys.put("layout/item_main_bookmark_0", app.resources6.LayoutIds.item_main_bookmark);
      sKeys.put("layout/item_main_bookmark_empty_0", app.resources6.LayoutIds.item_main_bookmark_empty);
      sKeys.put("layout/item_main_bookmark_header_0", app.resources6.LayoutIds.item_main_bookmark_header);
      sKeys.put("layout/item_main_bookmark_item_0", app.resources6.LayoutIds.item_main_bookmark_item);
      sKeys.put("layout/item_main_bookmark_loading_0", app.resources6.LayoutIds.item_main_bookmark_loading);
      sKeys.put("layout/item_main_grid_placeholder_0", app.resources6.LayoutIds.item_main_grid_placeholder);
      sKeys.put("layout/item_main_how_to_use_0", app.resources6.LayoutIds.item_main_how_to_use);
      sKeys.put("layout/item_main_near_charger_0", app.resources6.LayoutIds.item_main_near_charger);
      sKeys.put("layout/item_main_near_charger_loading_0", app.resources6.LayoutIds.item_main_near_charger_loading);
      sKeys.put("layout/item_main_recent_search_header_0", app.resources6.LayoutIds.item_main_recent_search_header);
      sKeys.put("layout/item_main_recent_search_station_0", app.resources6.LayoutIds.item_main_recent_search_station);
      sKeys.put("layout/item_main_recent_search_station_empty_0", app.resources6.LayoutIds.item_main_recent_search_station_empty);
      sKeys.put("layout/item_main_recent_search_station_item_0", app.resources6.LayoutIds.item_main_recent_search_station_item);
      sKeys.put("layout/item_main_recent_search_station_loading_0", app.resources6.LayoutIds.item_main_recent_search_station_loading);
      sKeys.put("layout/item_main_search_0", app.resources6.LayoutIds.item_main_search);
      sKeys.put("layout/item_main_top_banner_0", app.resources6.LayoutIds.item_main_top_banner);
      sKeys.put("layout/item_main_top_banner_loading_0", app.resources6.LayoutIds.item_main_top_banner_loading);
      sKeys.put("layout/item_search_destination_default_0", app.resources6.LayoutIds.item_search_destination_default);
      sKeys.put("layout/item_search_destination_edit_0", app.resources6.LayoutIds.item_search_destination_edit);
      sKeys.put("layout/item_search_destination_result_header_0", app.resources6.LayoutIds.item_search_destination_result_header);
      sKeys.put("layout/item_search_destination_result_item_0", app.resources6.LayoutIds.item_search_destination_result_item);
      sKeys.put("layout/item_search_destination_suggest_0", app.resources6.LayoutIds.item_search_destination_suggest);
      sKeys.put("layout/layout_electro_bookmark_recent_search_edit_0", app.resources6.LayoutIds.layout_electro_bookmark_recent_search_edit);
      sKeys.put("layout/layout_electro_main_filter_dialog_0", app.resources6.LayoutIds.layout_electro_main_filter_dialog);
      sKeys.put("layout/layout_electro_payment_0", app.resources6.LayoutIds.layout_electro_payment);
      sKeys.put("layout/layout_electro_result_empty_0", app.resources6.LayoutIds.layout_electro_result_empty);
      sKeys.put("layout/layout_electro_search_recent_default_0", app.resources6.LayoutIds.layout_electro_search_recent_default);
      sKeys.put("layout/layout_electro_search_recent_edit_0", app.resources6.LayoutIds.layout_electro_search_recent_edit);
      sKeys.put("layout/layout_electro_search_result_0", app.resources6.LayoutIds.layout_electro_search_result);
      sKeys.put("layout/layout_electro_search_suggest_keyword_0", app.resources6.LayoutIds.layout_electro_search_suggest_keyword);
      sKeys.put("layout/layout_electro_terms_content_0", app.resources6.LayoutIds.layout_electro_terms_content);
      sKeys.put("layout/layout_electro_unique_checkbox_list_0", app.resources6.LayoutIds.layout_electro_unique_checkbox_list);
      sKeys.put("layout/layout_electro_unique_list_dialog_0", app.resources6.LayoutIds.layout_electro_unique_list_dialog);
      // layout_station_list_content maps back to its LayoutIds constant here. layoutIndex gives
      // the same constant index 50, so getLayoutId and getDataBinder agree on this layout.
      sKeys.put("layout/layout_station_list_content_0", app.resources6.LayoutIds.layout_station_list_content);
      sKeys.put("layout/layout_station_list_empty_0", app.resources6.LayoutIds.layout_station_list_empty);
      sKeys.put("layout/layout_station_list_footer_0", app.resources6.LayoutIds.layout_station_list_footer);
      sKeys.put("layout/layout_station_list_loading_0", app.resources6.LayoutIds.layout_station_list_loading);
      sKeys.put("layout/layout_station_list_search_location_content_0", app.resources6.LayoutIds.layout_station_list_search_location_content);
      sKeys.put("layout/layout_tab_item_0", app.resources6.LayoutIds.layout_tab_item);
      sKeys.put("layout/layout_tool_tip_bookmark_0", app.resources6.LayoutIds.layout_tool_tip_bookmark);
      sKeys.put("layout/layout_tool_tip_main_0", app.resources6.LayoutIds.layout_tool_tip_main);
      sKeys.put("layout/layout_tool_tip_station_0", app.resources6.LayoutIds.layout_tool_tip_station);
      // The last of 59 entries. If two keys were ever the same, HashMap.put would keep only the
      // later value.
      sKeys.put("layout/nfc_dialog_fragment_0", app.resources6.LayoutIds.nfc_dialog_fragment);
    }
  }

  /**
   * Holder for the id-to-name table used by convertBrIdToString. It is loaded on that method's
   * first call, in the same way as InnerLayoutIdLookup.
   */
  private static class InnerBrLookup {
    /**
     * Keys 0 to 9 are stored in order. The 10 is the starting capacity and matches the entry
     * count.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      // Id 0 has the name "_all"; convertBrIdToString(0) returns it like any other entry.
      sKeys.put(0, "_all");
      sKeys.put(1, "defaultColor");
      sKeys.put(2, "indicator");
      sKeys.put(3, "isTabSelected");
      // Id 4 is "item", the value in the convertBrIdToString example.
      sKeys.put(4, "item");
      sKeys.put(5, "msg");
      sKeys.put(6, "searchLocation");
      sKeys.put(7, "selectedColor");
      sKeys.put(8, "text");
      // Id 9, "viewModel", is the highest id. Any larger id returns null from convertBrIdToString.
      sKeys.put(9, "viewModel");
    }
  }
}
