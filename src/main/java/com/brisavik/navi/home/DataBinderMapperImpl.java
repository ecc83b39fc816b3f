/*
 * Resolves Android layout resource ids to the data-binding classes that wrap an inflated view, for
 * the androidx data binding library. A static SparseIntArray turns a resource id into a small
 * local index. A switch on that index checks the root view's tag string and constructs the
 * matching binding; ids it does not know yield null. Two nested holder classes answer the reverse
 * questions: tag string to layout id, and numeric bindable-property id to its name. All tables are
 * filled once in static initializers and only read afterwards, so constants, id table, switch
 * cases and tag table must change together.
 */
package com.brisavik.navi.home;

import app.databinding.DevModeBinding;
import app.databinding.MoreBlackboxBinding2;
import app.databinding.DriveTestBinding;
import app.databinding.MoreDriveBindingImpl;
import app.databinding.MoreNotificationCenterBindingImpl;
import app.databinding.ActivityMoreVoiceOptionBindingImpl;
import app.databinding.ActivityMoreWidgetSettingBinding;
import app.databinding.ActivityRecentDestinationListBinding;
import app.databinding.AddressSearchBinding;
import app.databinding.AddressSearchBinding2;
import app.databinding.CompassGpsBinding;
import app.databinding.ConstraintRootBinding;
import app.databinding.DestinationItemBinding;
import app.databinding.ErrorReportItemBinding;
import app.databinding.ErrorReportRouteBinding;
import app.databinding.HomeBottomWebviewBindingImpl;
import app.databinding.HomeContentsBinding;
import app.databinding.IconNameDividerBinding;
import app.databinding.TitleTextBindingImpl;
import app.databinding.LayoutBaseToolbarBinding;
import app.databinding.LayoutMoreNotificationCenterBinding;
import app.databinding.ConstraintRootSubBinding;
import app.databinding.MoreWidgetAddBinding;
import app.databinding.LayoutMoreWidgetAddTagBinding;
import app.databinding.WidgetSettingBinding;
import app.databinding.MapModeBinding;
import app.databinding.MoreCarInfoBinding;
import app.databinding.MoreCartypeActivityBinding2;
import app.databinding.MoreContactActivityBinding2;
import app.databinding.MoreDefaultBadgeBinding;
import app.databinding.MoreErrorReportActivityBinding;
import app.databinding.MoreErrorReportDetailActivityBinding2;
import app.databinding.MoreItemContentBinding;
import app.databinding.MoreItemFoldBinding;
import app.databinding.MoreLinearBinding;
import app.databinding.MapSettingBinding;
import app.databinding.MoreMyinfoBinding;
import app.databinding.MorePermissionActivityBinding;
import app.databinding.MoreSettingItemBindingImpl;
import app.databinding.MoreTermsActivityBinding2;
import app.databinding.MoreWidgetAddContainerBindingImpl;
import app.databinding.PlaceActionsBinding;
import app.databinding.FragmentPlaceBinding;
import app.databinding.PlaceListBinding;
import app.databinding.DestinationPlaceBindingImpl;
import app.databinding.PlaceTagAddBindingImpl;
import app.databinding.PlaceTagEditActivityBinding2;
import app.databinding.PlaceTagEditDetailActivityBinding;
import app.databinding.SearchBarBindingImpl;
import app.databinding.RefreshFabBinding;
import app.databinding.RouteResultBinding;
import app.databinding.RouteResultTimeChangerBinding2;
import app.databinding.TripViewBinding;
import app.databinding.RouteTripItemBinding;
import app.databinding.TripItemDistBindingImpl;
import app.databinding.SearchSuggestionDivideItemBindingImpl;
import app.databinding.ListItemBinding;
import app.databinding.SingleRootBinding;
import app.databinding.SmsVerificationBinding;
import app.databinding.TagItemBinding;
import app.databinding.TimePickerDialogBinding;
import app.databinding.TripItemBottomBinding;
import app.databinding.ViewMoreBinding;
import app.databinding.CheckboxTitleBindingImpl;
import app.databinding.MoreCopyItemBinding;
import app.databinding.ViewMoreDefaultExtBinding;
import app.databinding.ViewMoreErrorReportInfoBinding2;
import app.databinding.ViewMoreInfoBinding2;
import app.databinding.MoreItemBetaBinding;
import app.databinding.MoreItemBinding;
import app.databinding.MoreItemNormalSwitchBindingImpl;
import app.databinding.MoreItemSeekbarBinding;
import app.databinding.MoreItemSwitchBetaBinding2;
import app.databinding.MoreItemSwitchBinding;
import app.databinding.MoreItemSwitchPushBinding2;
import app.databinding.ViewMoreItemSwitchPushMoreContentBinding;
import app.databinding.ViewMoreItemTitleBinding2;
import app.databinding.ViewMoreItemsEmptyBinding2;
import app.databinding.ViewMoreItemsEmptyLandBinding2;
import app.databinding.ViewMoreLineBinding2;
import app.databinding.MoreCopyBinding2;
import app.databinding.MoreLayoutBinding;
import app.databinding.MoreVoiceItemBinding2;
import app.databinding.ViewMoreWidgetSettingListItemBinding;
import app.databinding.ViewMoreWidgetSettingListTitleBinding2;
import app.databinding.WithdrawBinding;
import app.databinding.WebViewBinding;
import app.databinding.ErrorViewBinding;
import app.databinding.WebviewNetworkErrorLayoutBinding2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.resources4.LayoutRes;

/**
 * Mapper for the layouts listed below. Through collectDependencies it also hands the library one
 * further mapper, for the androidx base adapters. Every public method is a lookup over static
 * tables and keeps no per-instance state, so any number of instances behave the same. Adding a
 * data-binding layout means adding a constant, an INTERNAL_LAYOUT_ID_LOOKUP entry, a case in the
 * single-view getDataBinder and a tag string in InnerLayoutIdLookup. Missing one of these makes
 * that layout resolve to null in getDataBinder, or to 0 in getLayoutId.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices run densely from 1 to 96, one per layout, and serve only as switch labels inside
   * this class. They must stay above zero, because SparseIntArray.get returns 0 for a missing key
   * and getDataBinder treats 0 as "not handled here". They must also be unique: two layouts
   * sharing a value would give the switch a duplicate case label, which Java rejects at compile
   * time. A new layout takes the next free value, 97.
   */
  private static final int LAYOUT_ACTIVITYDEVREMOTECONFIG = 1;

  private static final int LAYOUT_ACTIVITYMOREBLACKBOX = 2;

  private static final int LAYOUT_ACTIVITYMOREDEV = 3;

  private static final int LAYOUT_ACTIVITYMORENAVI = 4;

  private static final int LAYOUT_ACTIVITYMORENOTIFICATIONCENTER = 5;

  private static final int LAYOUT_ACTIVITYMOREVOICEOPTION = 6;

  private static final int LAYOUT_ACTIVITYMOREWIDGETADD = 7;

  private static final int LAYOUT_ACTIVITYMOREWIDGETSETTING = 8;

  private static final int LAYOUT_ACTIVITYRECENTDESTINATIONLIST = 9;

  private static final int LAYOUT_DIALOGWHITETIMEPICKER = 10;

  private static final int LAYOUT_HOMEBOTTOMWEBVIEW = 11;

  private static final int LAYOUT_HOMEFRAGMENT = 12;

  private static final int LAYOUT_ITEMDEVREMOTECONFIGCONTENT = 13;

  private static final int LAYOUT_ITEMDEVREMOTECONFIGTITLE = 14;

  private static final int LAYOUT_LAYOUTBASETOOLBAR = 15;

  private static final int LAYOUT_LAYOUTGPSCOMPASSVIEW = 16;

  private static final int LAYOUT_LAYOUTMORENOTIFICATIONCENTER = 17;

  private static final int LAYOUT_LAYOUTMORENOTIFICATIONCENTEREMPTY = 18;

  private static final int LAYOUT_LAYOUTMOREWIDGETADDDESTINATION = 19;

  private static final int LAYOUT_LAYOUTMOREWIDGETADDTAG = 20;

  private static final int LAYOUT_LAYOUTMOREWIDGETSETTING = 21;

  private static final int LAYOUT_MAPTAGVIEW = 22;

  private static final int LAYOUT_MORECARINFOACTIVITY = 23;

  private static final int LAYOUT_MORECARTYPEACTIVITY = 24;

  private static final int LAYOUT_MORECONTACTACTIVITY = 25;

  private static final int LAYOUT_MOREERRORREPORTACTIVITY = 26;

  private static final int LAYOUT_MOREERRORREPORTDETAILACTIVITY = 27;

  private static final int LAYOUT_MOREMAPSETTINGACTIVITY = 28;

  private static final int LAYOUT_MOREMYINFOACTIVITY = 29;

  private static final int LAYOUT_MOREPERMISSIONACTIVITY = 30;

  private static final int LAYOUT_MORETERMSACTIVITY = 31;

  private static final int LAYOUT_MYPLACEFAB = 32;

  private static final int LAYOUT_PLACEBEEHIVEFRAGMENT = 33;

  private static final int LAYOUT_PLACEDETAILBTNLAYOUT = 34;

  private static final int LAYOUT_PLACELISTEMPTY = 35;

  private static final int LAYOUT_PLACELISTFRAGMENT = 36;

  private static final int LAYOUT_PLACETAGADDDESTINATIONACTIVITY = 37;

  private static final int LAYOUT_PLACETAGEDITACTIVITY = 38;

  private static final int LAYOUT_PLACETAGEDITDETAILACTIVITY = 39;

  private static final int LAYOUT_PLACETOPLAYOUT = 40;

  private static final int LAYOUT_PLACEWEBVIEWACTIVITY = 41;

  private static final int LAYOUT_ROUTERESULTFRAGMENT = 42;

  private static final int LAYOUT_ROUTERESULTMODECHANGER = 43;

  private static final int LAYOUT_ROUTERESULTTIMECHANGER = 44;

  private static final int LAYOUT_ROUTERESULTTRIP = 45;

  private static final int LAYOUT_ROUTERESULTTRIPITEM = 46;

  private static final int LAYOUT_ROUTERESULTTRIPITEMBOTTOM = 47;

  private static final int LAYOUT_ROUTERESULTTRIPITEMDIST = 48;

  /**
   * One index covers both the portrait and the landscape variant of search_by_address_activity;
   * getDataBinder tells them apart only by the tag string on the root view.
   */
  private static final int LAYOUT_SEARCHBYADDRESSACTIVITY = 49;

  private static final int LAYOUT_SEARCHSUGGESTIONDIVIDEITEM = 50;

  private static final int LAYOUT_SEARCHSUGGESTIONPLACEITEM = 51;

  private static final int LAYOUT_SEARCHSUGGESTIONTEXTITEM = 52;

  private static final int LAYOUT_SMSVERIFYACTIVITY = 53;

  private static final int LAYOUT_VIEWMORECHECKBOX = 54;

  private static final int LAYOUT_VIEWMORECOPY = 55;

  private static final int LAYOUT_VIEWMOREDEFAULT = 56;

  private static final int LAYOUT_VIEWMOREDEFAULTBADGE = 57;

  private static final int LAYOUT_VIEWMOREDEFAULTEXT = 58;

  private static final int LAYOUT_VIEWMOREERRORREPORTINFO = 59;

  private static final int LAYOUT_VIEWMOREERRORREPORTITEM = 60;

  private static final int LAYOUT_VIEWMOREERRORREPORTROUTE = 61;

  private static final int LAYOUT_VIEWMOREINFO = 62;

  private static final int LAYOUT_VIEWMOREITEMBETA = 63;

  private static final int LAYOUT_VIEWMOREITEMCHECK = 64;

  private static final int LAYOUT_VIEWMOREITEMFOLD = 65;

  private static final int LAYOUT_VIEWMOREITEMNORMAL = 66;

  private static final int LAYOUT_VIEWMOREITEMSEEKBAR = 67;

  private static final int LAYOUT_VIEWMOREITEMSWITCH = 68;

  private static final int LAYOUT_VIEWMOREITEMSWITCHBETA = 69;

  private static final int LAYOUT_VIEWMOREITEMSWITCHPUSH = 70;

  private static final int LAYOUT_VIEWMOREITEMSWITCHPUSHMORECONTENT = 71;

  private static final int LAYOUT_VIEWMOREITEMTITLE = 72;

  private static final int LAYOUT_VIEWMOREITEMSEMPTY = 73;

  /**
   * view_more_items_empty_land has its own index and its own layout name, and its tag starts with
   * layout/ rather than layout-land/, so it is a separate layout and not a landscape qualifier of
   * view_more_items_empty.
   */
  private static final int LAYOUT_VIEWMOREITEMSEMPTYLAND = 74;

  private static final int LAYOUT_VIEWMORELINE = 75;

  private static final int LAYOUT_VIEWMOREMYINFOEXT = 76;

  private static final int LAYOUT_VIEWMORESIDEBTN = 77;

  private static final int LAYOUT_VIEWMORESPACE12 = 78;

  private static final int LAYOUT_VIEWMORESPACE12BOTTOMLINE = 79;

  private static final int LAYOUT_VIEWMORESPACE8 = 80;

  private static final int LAYOUT_VIEWMOREVOICEITEM = 81;

  private static final int LAYOUT_VIEWMOREWIDGETADDDESTINATIONITEM = 82;

  private static final int LAYOUT_VIEWMOREWIDGETADDTAGITEM = 83;

  private static final int LAYOUT_VIEWMOREWIDGETSETTINGLISTITEM = 84;

  private static final int LAYOUT_VIEWMOREWIDGETSETTINGLISTTITLE = 85;

  private static final int LAYOUT_VIEWMOREWITHDRAW = 86;

  private static final int LAYOUT_WEBVIEWERRORLAYOUT = 87;

  private static final int LAYOUT_WEBVIEWNETWORKERRORLAYOUT = 88;

  /**
   * Indices 89 to 96 refer to layouts whose resource ids live in other resource classes:
   * app.res2.LayoutIds, app.res4.LayoutRes, app.design.Layout2 and app.resources3.MelneNoLayouts.
   * Their binding classes also sit in other packages, as the matching switch cases show.
   */
  private static final int LAYOUT_ACTIVITYMOREERRORREPORTFULL = 89;

  private static final int LAYOUT_TELTEVIOVIEWPICKERITEM = 90;

  private static final int LAYOUT_VIEWTELTEVIOMEDIAPLAYER = 91;

  private static final int LAYOUT_DIALOGUSERFEEDBACKERROR = 92;

  private static final int LAYOUT_FRONTPOPUPITEM = 93;

  private static final int LAYOUT_MELNENOINSURANCECATALOGSELECT = 94;

  private static final int LAYOUT_MELNENOITEMINSURANCECATALOGSELECT = 95;

  private static final int LAYOUT_MELNENOMARKETINGBOTTOMSEET = 96;

  // Maps layout resource ids to the local indices handled by getDataBinder.
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(88);

  static {
    // Keys are Android resource ids; values are the local indices above. The argument 88 is only
    // an initial capacity, and the array grows as the 96 entries are added. Keys are kept sorted
    // and found by binary search. If two resource fields ever held the same int value, the later
    // put would replace the earlier mapping, and the first layout would then dispatch to the
    // second layout's case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_dev_remote_config, LAYOUT_ACTIVITYDEVREMOTECONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_more_blackbox, LAYOUT_ACTIVITYMOREBLACKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_more_dev, LAYOUT_ACTIVITYMOREDEV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_more_navi, LAYOUT_ACTIVITYMORENAVI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_more_notification_center, LAYOUT_ACTIVITYMORENOTIFICATIONCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_more_voice_option, LAYOUT_ACTIVITYMOREVOICEOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_more_widget_add, LAYOUT_ACTIVITYMOREWIDGETADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_more_widget_setting, LAYOUT_ACTIVITYMOREWIDGETSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activity_recent_destination_list, LAYOUT_ACTIVITYRECENTDESTINATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.dialog_white_time_picker, LAYOUT_DIALOGWHITETIMEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.home_bottom_webview, LAYOUT_HOMEBOTTOMWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.home_fragment, LAYOUT_HOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.item_dev_remote_config_content, LAYOUT_ITEMDEVREMOTECONFIGCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.item_dev_remote_config_title, LAYOUT_ITEMDEVREMOTECONFIGTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.layout_base_toolbar, LAYOUT_LAYOUTBASETOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.layout_gps_compass_view, LAYOUT_LAYOUTGPSCOMPASSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.layout_more_notification_center, LAYOUT_LAYOUTMORENOTIFICATIONCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.layout_more_notification_center_empty, LAYOUT_LAYOUTMORENOTIFICATIONCENTEREMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.layout_more_widget_add_destination, LAYOUT_LAYOUTMOREWIDGETADDDESTINATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.layout_more_widget_add_tag, LAYOUT_LAYOUTMOREWIDGETADDTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.layout_more_widget_setting, LAYOUT_LAYOUTMOREWIDGETSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.map_tag_view, LAYOUT_MAPTAGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.more_carinfo_activity, LAYOUT_MORECARINFOACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.more_cartype_activity, LAYOUT_MORECARTYPEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.more_contact_activity, LAYOUT_MORECONTACTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.more_error_report_activity, LAYOUT_MOREERRORREPORTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.more_error_report_detail_activity, LAYOUT_MOREERRORREPORTDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.more_map_setting_activity, LAYOUT_MOREMAPSETTINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.more_myinfo_activity, LAYOUT_MOREMYINFOACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.more_permission_activity, LAYOUT_MOREPERMISSIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.more_terms_activity, LAYOUT_MORETERMSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.my_place_fab, LAYOUT_MYPLACEFAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.place_beehive_fragment, LAYOUT_PLACEBEEHIVEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.place_detail_btn_layout, LAYOUT_PLACEDETAILBTNLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.place_list_empty, LAYOUT_PLACELISTEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.place_list_fragment, LAYOUT_PLACELISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.place_tag_add_destination_activity, LAYOUT_PLACETAGADDDESTINATIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.place_tag_edit_activity, LAYOUT_PLACETAGEDITACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.place_tag_edit_detail_activity, LAYOUT_PLACETAGEDITDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.place_top_layout, LAYOUT_PLACETOPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.place_webview_activity, LAYOUT_PLACEWEBVIEWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.route_result_fragment, LAYOUT_ROUTERESULTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.route_result_mode_changer, LAYOUT_ROUTERESULTMODECHANGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.route_result_time_changer, LAYOUT_ROUTERESULTTIMECHANGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.route_result_trip, LAYOUT_ROUTERESULTTRIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.route_result_trip_item, LAYOUT_ROUTERESULTTRIPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.route_result_trip_item_bottom, LAYOUT_ROUTERESULTTRIPITEMBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.route_result_trip_item_dist, LAYOUT_ROUTERESULTTRIPITEMDIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.search_by_address_activity, LAYOUT_SEARCHBYADDRESSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.search_suggestion_divide_item, LAYOUT_SEARCHSUGGESTIONDIVIDEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.search_suggestion_place_item, LAYOUT_SEARCHSUGGESTIONPLACEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.search_suggestion_text_item, LAYOUT_SEARCHSUGGESTIONTEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.sms_verify_activity, LAYOUT_SMSVERIFYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_checkbox, LAYOUT_VIEWMORECHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_copy, LAYOUT_VIEWMORECOPY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_default, LAYOUT_VIEWMOREDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_default_badge, LAYOUT_VIEWMOREDEFAULTBADGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_default_ext, LAYOUT_VIEWMOREDEFAULTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_error_report_info, LAYOUT_VIEWMOREERRORREPORTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_error_report_item, LAYOUT_VIEWMOREERRORREPORTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_error_report_route, LAYOUT_VIEWMOREERRORREPORTROUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_info, LAYOUT_VIEWMOREINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_item_beta, LAYOUT_VIEWMOREITEMBETA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_item_check, LAYOUT_VIEWMOREITEMCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_item_fold, LAYOUT_VIEWMOREITEMFOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_item_normal, LAYOUT_VIEWMOREITEMNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_item_seekbar, LAYOUT_VIEWMOREITEMSEEKBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_item_switch, LAYOUT_VIEWMOREITEMSWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_item_switch_beta, LAYOUT_VIEWMOREITEMSWITCHBETA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_item_switch_push, LAYOUT_VIEWMOREITEMSWITCHPUSH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_item_switch_push_more_content, LAYOUT_VIEWMOREITEMSWITCHPUSHMORECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_item_title, LAYOUT_VIEWMOREITEMTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_items_empty, LAYOUT_VIEWMOREITEMSEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_items_empty_land, LAYOUT_VIEWMOREITEMSEMPTYLAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_line, LAYOUT_VIEWMORELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_myinfo_ext, LAYOUT_VIEWMOREMYINFOEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_sidebtn, LAYOUT_VIEWMORESIDEBTN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_space_12, LAYOUT_VIEWMORESPACE12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_space_12_bottom_line, LAYOUT_VIEWMORESPACE12BOTTOMLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_space_8, LAYOUT_VIEWMORESPACE8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_voice_item, LAYOUT_VIEWMOREVOICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_widget_add_destination_item, LAYOUT_VIEWMOREWIDGETADDDESTINATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_widget_add_tag_item, LAYOUT_VIEWMOREWIDGETADDTAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_widget_setting_list_item, LAYOUT_VIEWMOREWIDGETSETTINGLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_widget_setting_list_title, LAYOUT_VIEWMOREWIDGETSETTINGLISTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.view_more_withdraw, LAYOUT_VIEWMOREWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.webview_error_layout, LAYOUT_WEBVIEWERRORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.webview_network_error_layout, LAYOUT_WEBVIEWNETWORKERRORLAYOUT);
    // Fully qualified names are needed here because app.res4.LayoutRes has the same simple name as
    // the imported app.resources4.LayoutRes. LayoutRes written alone always means the imported
    // class.
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.res2.LayoutIds.activity_more_error_report_full, LAYOUT_ACTIVITYMOREERRORREPORTFULL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.res4.LayoutRes.teltevio_view_picker_item, LAYOUT_TELTEVIOVIEWPICKERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.res4.LayoutRes.view_teltevio_media_player, LAYOUT_VIEWTELTEVIOMEDIAPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.res2.LayoutIds.dialog_user_feedback_error, LAYOUT_DIALOGUSERFEEDBACKERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.design.Layout2.front_popup_item, LAYOUT_FRONTPOPUPITEM);
    // The three MelneNoLayouts entries come from one resource class. Their names, including
    // melneno_marketing_bottom_seet as spelled, must match the tag strings in the switch and in
    // InnerLayoutIdLookup character for character.
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources3.MelneNoLayouts.melneno_insurance_catalog_select, LAYOUT_MELNENOINSURANCECATALOGSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources3.MelneNoLayouts.melneno_item_insurance_catalog_select, LAYOUT_MELNENOITEMINSURANCECATALOGSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.resources3.MelneNoLayouts.melneno_marketing_bottom_seet, LAYOUT_MELNENOMARKETINGBOTTOMSEET);
  }

  /**
   * Builds the binding for a single root view. The layout id is first translated to a local index,
   * and ids absent from INTERNAL_LAYOUT_ID_LOOKUP return null without touching the view. For a
   * known id, the view's tag must be the exact string for that layout: layout/<name>_0, or
   * layout-land/search_by_address_activity_0 for the one landscape variant. A null tag throws
   * RuntimeException. Any other tag throws IllegalArgumentException naming the layout and the tag
   * received. On a match, a new binding is constructed from the component and the view and
   * returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: for LayoutRes.home_fragment this yields 12, LAYOUT_HOMEFRAGMENT. For a layout id
    // not put in the static block it yields SparseIntArray's default, 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Index 0 means the id is not handled by this mapper, so the tag is never read and control
    // drops to the final return null.
    if(localizedLayoutId > 0) {
      // The tag is read once and compared only against string literals, so a tag of some
      // non-String type fails every equals check and ends in the case's IllegalArgumentException.
      final Object tag = view.getTag();
      // A null tag is reported before the switch with a plain RuntimeException. It never reaches
      // the per-layout IllegalArgumentException, so a view that carries no tag fails differently
      // from one tagged for another layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Case order follows no numeric pattern and has no effect, since every label is distinct.
      // Each index from 1 to 96 has a case, and each case either returns a binding or throws. For
      // a known index the switch therefore never falls through to the null return below.
      switch(localizedLayoutId) {
        // Indices 89 to 96 come first. Their binding classes are named in full because they live
        // in packages other than the imported app.databinding.
        case  LAYOUT_ACTIVITYMOREERRORREPORTFULL: {
          // The literal sits on the left of equals, so the test never calls a method on the tag
          // itself. Example: a view tagged layout/activity_more_error_report_full_0 yields
          // MoreErrorReportBindingImpl, while a view tagged layout/home_fragment_0 that reaches
          // this case throws.
          if ("layout/activity_more_error_report_full_0".equals(tag)) {
            return new app.ui.binding2.MoreErrorReportBindingImpl(component, view);
          }
          // Reached when the layout id and the view disagree, for instance when a view inflated
          // from another layout is passed with this layout's id. The message quotes the received
          // tag, which names the layout the view really came from.
          throw new IllegalArgumentException("The tag for activity_more_error_report_full is invalid. Received: " + tag);
        }
        case  LAYOUT_TELTEVIOVIEWPICKERITEM: {
          if ("layout/teltevio_view_picker_item_0".equals(tag)) {
            return new app.teltevio.binding.PickerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for teltevio_view_picker_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTELTEVIOMEDIAPLAYER: {
          if ("layout/view_teltevio_media_player_0".equals(tag)) {
            return new app.teltevio.binding.MediaPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_teltevio_media_player is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUSERFEEDBACKERROR: {
          if ("layout/dialog_user_feedback_error_0".equals(tag)) {
            return new app.ui.binding2.DialogUserFeedbackErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_user_feedback_error is invalid. Received: " + tag);
        }
        case  LAYOUT_FRONTPOPUPITEM: {
          if ("layout/front_popup_item_0".equals(tag)) {
            return new app.ui.binding5.FrontPopupItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for front_popup_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MELNENOINSURANCECATALOGSELECT: {
          if ("layout/melneno_insurance_catalog_select_0".equals(tag)) {
            return new melneno.databinding.MelnenoInsuranceCatalogSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for melneno_insurance_catalog_select is invalid. Received: " + tag);
        }
        case  LAYOUT_MELNENOITEMINSURANCECATALOGSELECT: {
          if ("layout/melneno_item_insurance_catalog_select_0".equals(tag)) {
            return new melneno.databinding.MelnenoItemInsuranceCatalogSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for melneno_item_insurance_catalog_select is invalid. Received: " + tag);
        }
        case  LAYOUT_MELNENOMARKETINGBOTTOMSEET: {
          if ("layout/melneno_marketing_bottom_seet_0".equals(tag)) {
            return new melneno.databinding.MelnenoMarketingBottomSeetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for melneno_marketing_bottom_seet is invalid. Received: " + tag);
        }
        // dialog_white_time_picker is bound by TimePickerDialogBinding. Binding class names in
        // this switch often differ from their layout names, so this switch, not naming, shows
        // which class wraps which layout.
        case  LAYOUT_DIALOGWHITETIMEPICKER: {
          if ("layout/dialog_white_time_picker_0".equals(tag)) {
            return new TimePickerDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_white_time_picker is invalid. Received: " + tag);
        }
        // sms_verify_activity maps to SmsVerificationBinding. A different tag on this view aborts
        // with IllegalArgumentException rather than returning null.
        case  LAYOUT_SMSVERIFYACTIVITY: {
          if ("layout/sms_verify_activity_0".equals(tag)) {
            return new SmsVerificationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sms_verify_activity is invalid. Received: " + tag);
        }
        // This is the only layout with two accepted tags. A root tagged
        // layout/search_by_address_activity_0 gets AddressSearchBinding, and one tagged
        // layout-land/search_by_address_activity_0 gets AddressSearchBinding2. Both arrive with
        // the same layout id, so the tag alone selects the class, and a tag for any other
        // qualifier throws.
        case  LAYOUT_SEARCHBYADDRESSACTIVITY: {
          if ("layout/search_by_address_activity_0".equals(tag)) {
            return new AddressSearchBinding(component, view);
          }
          // Checked after the portrait tag. The two strings differ, so swapping the checks would
          // not change which class is returned.
          if ("layout-land/search_by_address_activity_0".equals(tag)) {
            return new AddressSearchBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for search_by_address_activity is invalid. Received: " + tag);
        }
        // view_more_space_8 is wrapped by SingleRootBinding, a class name that does not mention
        // the layout.
        case  LAYOUT_VIEWMORESPACE8: {
          if ("layout/view_more_space_8_0".equals(tag)) {
            return new SingleRootBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_space_8 is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREWIDGETSETTINGLISTTITLE: {
          if ("layout/view_more_widget_setting_list_title_0".equals(tag)) {
            return new ViewMoreWidgetSettingListTitleBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_widget_setting_list_title is invalid. Received: " + tag);
        }
        case  LAYOUT_PLACETAGEDITDETAILACTIVITY: {
          if ("layout/place_tag_edit_detail_activity_0".equals(tag)) {
            return new PlaceTagEditDetailActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for place_tag_edit_detail_activity is invalid. Received: " + tag);
        }
        // route_result_trip_item_bottom is bound by TripItemBottomBinding, one of four trip
        // layouts that each use a differently named class.
        case  LAYOUT_ROUTERESULTTRIPITEMBOTTOM: {
          if ("layout/route_result_trip_item_bottom_0".equals(tag)) {
            return new TripItemBottomBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for route_result_trip_item_bottom is invalid. Received: " + tag);
        }
        // more_cartype_activity maps to MoreCartypeActivityBinding2. Only one tag is accepted
        // here, so the numeral in the class name does not mark an orientation variant.
        case  LAYOUT_MORECARTYPEACTIVITY: {
          if ("layout/more_cartype_activity_0".equals(tag)) {
            return new MoreCartypeActivityBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for more_cartype_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MOREPERMISSIONACTIVITY: {
          if ("layout/more_permission_activity_0".equals(tag)) {
            return new MorePermissionActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for more_permission_activity is invalid. Received: " + tag);
        }
        // item_dev_remote_config_content is bound by MoreItemContentBinding. Its sibling
        // item_dev_remote_config_title uses TitleTextBindingImpl further down.
        case  LAYOUT_ITEMDEVREMOTECONFIGCONTENT: {
          if ("layout/item_dev_remote_config_content_0".equals(tag)) {
            return new MoreItemContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dev_remote_config_content is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREERRORREPORTINFO: {
          if ("layout/view_more_error_report_info_0".equals(tag)) {
            return new ViewMoreErrorReportInfoBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_error_report_info is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREITEMFOLD: {
          if ("layout/view_more_item_fold_0".equals(tag)) {
            return new MoreItemFoldBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_item_fold is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREDEFAULTEXT: {
          if ("layout/view_more_default_ext_0".equals(tag)) {
            return new ViewMoreDefaultExtBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_default_ext is invalid. Received: " + tag);
        }
        // my_place_fab is bound by RefreshFabBinding.
        case  LAYOUT_MYPLACEFAB: {
          if ("layout/my_place_fab_0".equals(tag)) {
            return new RefreshFabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for my_place_fab is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREITEMSWITCHPUSHMORECONTENT: {
          if ("layout/view_more_item_switch_push_more_content_0".equals(tag)) {
            return new ViewMoreItemSwitchPushMoreContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_item_switch_push_more_content is invalid. Received: " + tag);
        }
        // map_tag_view is bound by MoreLinearBinding.
        case  LAYOUT_MAPTAGVIEW: {
          if ("layout/map_tag_view_0".equals(tag)) {
            return new MoreLinearBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for map_tag_view is invalid. Received: " + tag);
        }
        // view_more_error_report_item is bound by ErrorReportItemBinding, and
        // view_more_error_report_route by ErrorReportRouteBinding further down.
        case  LAYOUT_VIEWMOREERRORREPORTITEM: {
          if ("layout/view_more_error_report_item_0".equals(tag)) {
            return new ErrorReportItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_error_report_item is invalid. Received: " + tag);
        }
        // view_more_widget_add_tag_item is bound by TagItemBinding, while the container
        // layout_more_widget_add_tag uses LayoutMoreWidgetAddTagBinding.
        case  LAYOUT_VIEWMOREWIDGETADDTAGITEM: {
          if ("layout/view_more_widget_add_tag_item_0".equals(tag)) {
            return new TagItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_widget_add_tag_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREDEFAULTBADGE: {
          if ("layout/view_more_default_badge_0".equals(tag)) {
            return new MoreDefaultBadgeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_default_badge is invalid. Received: " + tag);
        }
        case  LAYOUT_MORECARINFOACTIVITY: {
          if ("layout/more_carinfo_activity_0".equals(tag)) {
            return new MoreCarInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for more_carinfo_activity is invalid. Received: " + tag);
        }
        // more_myinfo_activity uses ViewMoreBinding, whereas view_more_myinfo_ext below uses
        // MoreMyinfoBinding. The names cross over, so check this switch before editing either
        // class.
        case  LAYOUT_MOREMYINFOACTIVITY: {
          if ("layout/more_myinfo_activity_0".equals(tag)) {
            return new ViewMoreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for more_myinfo_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMORELINE: {
          if ("layout/view_more_line_0".equals(tag)) {
            return new ViewMoreLineBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_line is invalid. Received: " + tag);
        }
        // search_suggestion_text_item is bound by IconNameDividerBinding, and
        // search_suggestion_place_item by ListItemBinding further down.
        case  LAYOUT_SEARCHSUGGESTIONTEXTITEM: {
          if ("layout/search_suggestion_text_item_0".equals(tag)) {
            return new IconNameDividerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for search_suggestion_text_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREWIDGETSETTINGLISTITEM: {
          if ("layout/view_more_widget_setting_list_item_0".equals(tag)) {
            return new ViewMoreWidgetSettingListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_widget_setting_list_item is invalid. Received: " + tag);
        }
        // place_webview_activity is bound by WebViewBinding. The two webview error layouts use
        // ErrorViewBinding and WebviewNetworkErrorLayoutBinding2.
        case  LAYOUT_PLACEWEBVIEWACTIVITY: {
          if ("layout/place_webview_activity_0".equals(tag)) {
            return new WebViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for place_webview_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MORECONTACTACTIVITY: {
          if ("layout/more_contact_activity_0".equals(tag)) {
            return new MoreContactActivityBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for more_contact_activity is invalid. Received: " + tag);
        }
        // layout_gps_compass_view is bound by CompassGpsBinding.
        case  LAYOUT_LAYOUTGPSCOMPASSVIEW: {
          if ("layout/layout_gps_compass_view_0".equals(tag)) {
            return new CompassGpsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_gps_compass_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEBOTTOMWEBVIEW: {
          if ("layout/home_bottom_webview_0".equals(tag)) {
            return new HomeBottomWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_bottom_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREINFO: {
          if ("layout/view_more_info_0".equals(tag)) {
            return new ViewMoreInfoBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ROUTERESULTTIMECHANGER: {
          if ("layout/route_result_time_changer_0".equals(tag)) {
            return new RouteResultTimeChangerBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for route_result_time_changer is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBVIEWNETWORKERRORLAYOUT: {
          if ("layout/webview_network_error_layout_0".equals(tag)) {
            return new WebviewNetworkErrorLayoutBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for webview_network_error_layout is invalid. Received: " + tag);
        }
        // view_more_widget_add_destination_item is bound by DestinationItemBinding, while its
        // container layout_more_widget_add_destination uses MoreWidgetAddBinding.
        case  LAYOUT_VIEWMOREWIDGETADDDESTINATIONITEM: {
          if ("layout/view_more_widget_add_destination_item_0".equals(tag)) {
            return new DestinationItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_widget_add_destination_item is invalid. Received: " + tag);
        }
        // route_result_mode_changer is bound by MapModeBinding, whereas route_result_time_changer
        // uses RouteResultTimeChangerBinding2.
        case  LAYOUT_ROUTERESULTMODECHANGER: {
          if ("layout/route_result_mode_changer_0".equals(tag)) {
            return new MapModeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for route_result_mode_changer is invalid. Received: " + tag);
        }
        // place_detail_btn_layout is bound by PlaceActionsBinding.
        case  LAYOUT_PLACEDETAILBTNLAYOUT: {
          if ("layout/place_detail_btn_layout_0".equals(tag)) {
            return new PlaceActionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for place_detail_btn_layout is invalid. Received: " + tag);
        }
        // view_more_myinfo_ext is bound by MoreMyinfoBinding, the class name that
        // more_myinfo_activity does not use.
        case  LAYOUT_VIEWMOREMYINFOEXT: {
          if ("layout/view_more_myinfo_ext_0".equals(tag)) {
            return new MoreMyinfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_myinfo_ext is invalid. Received: " + tag);
        }
        // place_list_fragment is bound by PlaceListBinding, and its empty state place_list_empty
        // by DestinationPlaceBindingImpl.
        case  LAYOUT_PLACELISTFRAGMENT: {
          if ("layout/place_list_fragment_0".equals(tag)) {
            return new PlaceListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for place_list_fragment is invalid. Received: " + tag);
        }
        // The worked example continues here: index 12 with tag layout/home_fragment_0 returns a
        // new HomeContentsBinding over the given view.
        case  LAYOUT_HOMEFRAGMENT: {
          if ("layout/home_fragment_0".equals(tag)) {
            return new HomeContentsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMOREWIDGETADDTAG: {
          if ("layout/layout_more_widget_add_tag_0".equals(tag)) {
            return new LayoutMoreWidgetAddTagBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_more_widget_add_tag is invalid. Received: " + tag);
        }
        // view_more_space_12 is bound by ConstraintRootBinding. The three spacing layouts use
        // three unrelated classes: SingleRootBinding for space_8 and MoreLayoutBinding for
        // space_12_bottom_line.
        case  LAYOUT_VIEWMORESPACE12: {
          if ("layout/view_more_space_12_0".equals(tag)) {
            return new ConstraintRootBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_space_12 is invalid. Received: " + tag);
        }
        // activity_more_widget_add is bound by MoreWidgetAddContainerBindingImpl, distinct from
        // MoreWidgetAddBinding used by layout_more_widget_add_destination.
        case  LAYOUT_ACTIVITYMOREWIDGETADD: {
          if ("layout/activity_more_widget_add_0".equals(tag)) {
            return new MoreWidgetAddContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_more_widget_add is invalid. Received: " + tag);
        }
        // view_more_default is bound by MoreSettingItemBindingImpl. The badge and ext variants use
        // MoreDefaultBadgeBinding and ViewMoreDefaultExtBinding.
        case  LAYOUT_VIEWMOREDEFAULT: {
          if ("layout/view_more_default_0".equals(tag)) {
            return new MoreSettingItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_default is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREERRORREPORTROUTE: {
          if ("layout/view_more_error_report_route_0".equals(tag)) {
            return new ErrorReportRouteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_error_report_route is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHSUGGESTIONDIVIDEITEM: {
          if ("layout/search_suggestion_divide_item_0".equals(tag)) {
            return new SearchSuggestionDivideItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_suggestion_divide_item is invalid. Received: " + tag);
        }
        // activity_dev_remote_config is bound by DevModeBinding, while activity_more_dev uses
        // DriveTestBinding two cases below.
        case  LAYOUT_ACTIVITYDEVREMOTECONFIG: {
          if ("layout/activity_dev_remote_config_0".equals(tag)) {
            return new DevModeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dev_remote_config is invalid. Received: " + tag);
        }
        // activity_more_blackbox maps to MoreBlackboxBinding2.
        case  LAYOUT_ACTIVITYMOREBLACKBOX: {
          if ("layout/activity_more_blackbox_0".equals(tag)) {
            return new MoreBlackboxBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_more_blackbox is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMOREDEV: {
          if ("layout/activity_more_dev_0".equals(tag)) {
            return new DriveTestBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_more_dev is invalid. Received: " + tag);
        }
        // activity_more_navi is bound by MoreDriveBindingImpl.
        case  LAYOUT_ACTIVITYMORENAVI: {
          if ("layout/activity_more_navi_0".equals(tag)) {
            return new MoreDriveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_more_navi is invalid. Received: " + tag);
        }
        // activity_more_notification_center uses MoreNotificationCenterBindingImpl. The inner
        // layout_more_notification_center uses LayoutMoreNotificationCenterBinding, and its empty
        // state uses ConstraintRootSubBinding.
        case  LAYOUT_ACTIVITYMORENOTIFICATIONCENTER: {
          if ("layout/activity_more_notification_center_0".equals(tag)) {
            return new MoreNotificationCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_more_notification_center is invalid. Received: " + tag);
        }
        // activity_more_voice_option is bound by ActivityMoreVoiceOptionBindingImpl, and its list
        // rows, view_more_voice_item, by MoreVoiceItemBinding2.
        case  LAYOUT_ACTIVITYMOREVOICEOPTION: {
          if ("layout/activity_more_voice_option_0".equals(tag)) {
            return new ActivityMoreVoiceOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_more_voice_option is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMOREWIDGETSETTING: {
          if ("layout/activity_more_widget_setting_0".equals(tag)) {
            return new ActivityMoreWidgetSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_more_widget_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECENTDESTINATIONLIST: {
          if ("layout/activity_recent_destination_list_0".equals(tag)) {
            return new ActivityRecentDestinationListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recent_destination_list is invalid. Received: " + tag);
        }
        // item_dev_remote_config_title is bound by TitleTextBindingImpl.
        case  LAYOUT_ITEMDEVREMOTECONFIGTITLE: {
          if ("layout/item_dev_remote_config_title_0".equals(tag)) {
            return new TitleTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dev_remote_config_title is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBASETOOLBAR: {
          if ("layout/layout_base_toolbar_0".equals(tag)) {
            return new LayoutBaseToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_base_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMORENOTIFICATIONCENTER: {
          if ("layout/layout_more_notification_center_0".equals(tag)) {
            return new LayoutMoreNotificationCenterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_more_notification_center is invalid. Received: " + tag);
        }
        // ConstraintRootSubBinding is a different class from ConstraintRootBinding, which binds
        // view_more_space_12. The two must not be swapped.
        case  LAYOUT_LAYOUTMORENOTIFICATIONCENTEREMPTY: {
          if ("layout/layout_more_notification_center_empty_0".equals(tag)) {
            return new ConstraintRootSubBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_more_notification_center_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMOREWIDGETADDDESTINATION: {
          if ("layout/layout_more_widget_add_destination_0".equals(tag)) {
            return new MoreWidgetAddBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_more_widget_add_destination is invalid. Received: " + tag);
        }
        // layout_more_widget_setting is bound by WidgetSettingBinding, while
        // activity_more_widget_setting uses ActivityMoreWidgetSettingBinding.
        case  LAYOUT_LAYOUTMOREWIDGETSETTING: {
          if ("layout/layout_more_widget_setting_0".equals(tag)) {
            return new WidgetSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_more_widget_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_MOREERRORREPORTACTIVITY: {
          if ("layout/more_error_report_activity_0".equals(tag)) {
            return new MoreErrorReportActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for more_error_report_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MOREERRORREPORTDETAILACTIVITY: {
          if ("layout/more_error_report_detail_activity_0".equals(tag)) {
            return new MoreErrorReportDetailActivityBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for more_error_report_detail_activity is invalid. Received: " + tag);
        }
        // more_map_setting_activity is bound by MapSettingBinding.
        case  LAYOUT_MOREMAPSETTINGACTIVITY: {
          if ("layout/more_map_setting_activity_0".equals(tag)) {
            return new MapSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for more_map_setting_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MORETERMSACTIVITY: {
          if ("layout/more_terms_activity_0".equals(tag)) {
            return new MoreTermsActivityBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for more_terms_activity is invalid. Received: " + tag);
        }
        // place_beehive_fragment is bound by FragmentPlaceBinding.
        case  LAYOUT_PLACEBEEHIVEFRAGMENT: {
          if ("layout/place_beehive_fragment_0".equals(tag)) {
            return new FragmentPlaceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for place_beehive_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PLACELISTEMPTY: {
          if ("layout/place_list_empty_0".equals(tag)) {
            return new DestinationPlaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for place_list_empty is invalid. Received: " + tag);
        }
        // place_tag_add_destination_activity is bound by PlaceTagAddBindingImpl. The two edit
        // screens that follow use PlaceTagEditActivityBinding2 and
        // PlaceTagEditDetailActivityBinding.
        case  LAYOUT_PLACETAGADDDESTINATIONACTIVITY: {
          if ("layout/place_tag_add_destination_activity_0".equals(tag)) {
            return new PlaceTagAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for place_tag_add_destination_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PLACETAGEDITACTIVITY: {
          if ("layout/place_tag_edit_activity_0".equals(tag)) {
            return new PlaceTagEditActivityBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for place_tag_edit_activity is invalid. Received: " + tag);
        }
        // place_top_layout is bound by SearchBarBindingImpl.
        case  LAYOUT_PLACETOPLAYOUT: {
          if ("layout/place_top_layout_0".equals(tag)) {
            return new SearchBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for place_top_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROUTERESULTFRAGMENT: {
          if ("layout/route_result_fragment_0".equals(tag)) {
            return new RouteResultBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for route_result_fragment is invalid. Received: " + tag);
        }
        // route_result_trip is bound by TripViewBinding, and each route_result_trip_item by
        // RouteTripItemBinding.
        case  LAYOUT_ROUTERESULTTRIP: {
          if ("layout/route_result_trip_0".equals(tag)) {
            return new TripViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for route_result_trip is invalid. Received: " + tag);
        }
        case  LAYOUT_ROUTERESULTTRIPITEM: {
          if ("layout/route_result_trip_item_0".equals(tag)) {
            return new RouteTripItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for route_result_trip_item is invalid. Received: " + tag);
        }
        // route_result_trip_item_dist is bound by TripItemDistBindingImpl.
        case  LAYOUT_ROUTERESULTTRIPITEMDIST: {
          if ("layout/route_result_trip_item_dist_0".equals(tag)) {
            return new TripItemDistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for route_result_trip_item_dist is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHSUGGESTIONPLACEITEM: {
          if ("layout/search_suggestion_place_item_0".equals(tag)) {
            return new ListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for search_suggestion_place_item is invalid. Received: " + tag);
        }
        // view_more_checkbox is bound by CheckboxTitleBindingImpl.
        case  LAYOUT_VIEWMORECHECKBOX: {
          if ("layout/view_more_checkbox_0".equals(tag)) {
            return new CheckboxTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_checkbox is invalid. Received: " + tag);
        }
        // view_more_copy uses MoreCopyItemBinding, while view_more_sidebtn uses MoreCopyBinding2.
        // The similar class names belong to different layouts.
        case  LAYOUT_VIEWMORECOPY: {
          if ("layout/view_more_copy_0".equals(tag)) {
            return new MoreCopyItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_copy is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREITEMBETA: {
          if ("layout/view_more_item_beta_0".equals(tag)) {
            return new MoreItemBetaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_item_beta is invalid. Received: " + tag);
        }
        // view_more_item_check is bound by MoreItemBinding, the shortest item class name, which
        // does not mention "check".
        case  LAYOUT_VIEWMOREITEMCHECK: {
          if ("layout/view_more_item_check_0".equals(tag)) {
            return new MoreItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_item_check is invalid. Received: " + tag);
        }
        // view_more_item_normal is bound by MoreItemNormalSwitchBindingImpl, although
        // view_more_item_switch has its own MoreItemSwitchBinding below.
        case  LAYOUT_VIEWMOREITEMNORMAL: {
          if ("layout/view_more_item_normal_0".equals(tag)) {
            return new MoreItemNormalSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_item_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREITEMSEEKBAR: {
          if ("layout/view_more_item_seekbar_0".equals(tag)) {
            return new MoreItemSeekbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_item_seekbar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREITEMSWITCH: {
          if ("layout/view_more_item_switch_0".equals(tag)) {
            return new MoreItemSwitchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_item_switch is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREITEMSWITCHBETA: {
          if ("layout/view_more_item_switch_beta_0".equals(tag)) {
            return new MoreItemSwitchBetaBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_item_switch_beta is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREITEMSWITCHPUSH: {
          if ("layout/view_more_item_switch_push_0".equals(tag)) {
            return new MoreItemSwitchPushBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_item_switch_push is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREITEMTITLE: {
          if ("layout/view_more_item_title_0".equals(tag)) {
            return new ViewMoreItemTitleBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_item_title is invalid. Received: " + tag);
        }
        // view_more_items_empty and view_more_items_empty_land each accept only their own layout/
        // tag and use separate classes, ViewMoreItemsEmptyBinding2 and
        // ViewMoreItemsEmptyLandBinding2.
        case  LAYOUT_VIEWMOREITEMSEMPTY: {
          if ("layout/view_more_items_empty_0".equals(tag)) {
            return new ViewMoreItemsEmptyBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_items_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREITEMSEMPTYLAND: {
          if ("layout/view_more_items_empty_land_0".equals(tag)) {
            return new ViewMoreItemsEmptyLandBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_items_empty_land is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMORESIDEBTN: {
          if ("layout/view_more_sidebtn_0".equals(tag)) {
            return new MoreCopyBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_sidebtn is invalid. Received: " + tag);
        }
        // view_more_space_12_bottom_line is bound by MoreLayoutBinding.
        case  LAYOUT_VIEWMORESPACE12BOTTOMLINE: {
          if ("layout/view_more_space_12_bottom_line_0".equals(tag)) {
            return new MoreLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_space_12_bottom_line is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREVOICEITEM: {
          if ("layout/view_more_voice_item_0".equals(tag)) {
            return new MoreVoiceItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_voice_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOREWITHDRAW: {
          if ("layout/view_more_withdraw_0".equals(tag)) {
            return new WithdrawBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_withdraw is invalid. Received: " + tag);
        }
        // Last case. Like every other case, it returns on its exact tag and throws otherwise, so
        // execution never leaves the switch for a known index.
        case  LAYOUT_WEBVIEWERRORLAYOUT: {
          if ("layout/webview_error_layout_0".equals(tag)) {
            return new ErrorViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for webview_error_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every known
    // index returns or throws inside the switch. Null tells the caller this mapper has no binding
    // for that id.
    return null;
  }

  /**
   * Overload for layouts whose content has several root views. A null or empty array returns null
   * before any lookup. For a known layout id it requires the first view to carry a tag and throws
   * RuntimeException if it does not. This method constructs no binding, so every path that passes
   * those checks returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below is never read from an empty array or through a null
    // reference.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload. 0 means the id is not handled here, and the
    // tag is then not read.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the tags of the remaining views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Known and unknown ids both end here, so this overload returns null whenever it returns
    // normally.
    return null;
  }

  /**
   * Reverse of the tag check: turns a root tag string back into its layout resource id through
   * InnerLayoutIdLookup. Example: layout/home_fragment_0 gives LayoutRes.home_fragment, and
   * layout-land/search_by_address_activity_0 gives the same id as its portrait tag. Null and
   * unknown tags both give 0, which Android never assigns as a resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null maps to 0 directly, the same result an unknown tag gets.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup initializes that holder class and fills its map;
    // later calls only read it. The Integer is unboxed on the next line only when non-null, so an
    // unknown tag cannot raise a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a bindable-property id in InnerBrLookup. For example, 92 gives
   * viewModel and 0 gives _all. An id not in the table yields null, because SparseArray.get
   * returns null for a missing key. Unlike getLayoutId, there is no fallback value.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Touching InnerBrLookup here triggers its static initializer, so the 94-entry table is built
    // only once a name is first asked for.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers the data binding library consults alongside this one; here that is
   * only the androidx base-adapters mapper. A new list and a new mapper instance are built on
   * every call, so a caller may keep or change the result without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // 7 is only the ArrayList's initial capacity; the list ends up holding one element.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    // Fully qualified because the androidx class has the same simple name, DataBinderMapperImpl,
    // as this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the table from numeric bindable-property ids to their names. As a nested static
   * class it is initialized on first use rather than with the outer class, and the JVM runs its
   * static block once even if several threads reach it together. Ids run densely from 0 to 93, and
   * the capacity 94 matches the entry count.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(94);

    static {
      // Insertion order does not matter: SparseArray keeps keys sorted, so putting 1 before 0
      // still places 0 first. Each id appears once, and a repeated put would replace the earlier
      // name.
      sKeys.put(1, "OnStopTrackingTouch");
      // Id 0, _all, is the data binding library's catch-all name, used when every bindable
      // property of an object is reported changed at once.
      sKeys.put(0, "_all");
      sKeys.put(2, "badgeText");
      sKeys.put(3, "btnText");
      sKeys.put(4, "content");
      sKeys.put(5, "descText");
      sKeys.put(6, "descTextColor");
      sKeys.put(7, "destinationViewModel");
      sKeys.put(8, "editViewModel");
      sKeys.put(9, "endTripPoi");
      sKeys.put(10, "ic");
      sKeys.put(11, "isEnabled");
      sKeys.put(12, "isNew");
      sKeys.put(13, "isOpened");
      sKeys.put(14, "isShowBottomLine");
      sKeys.put(15, "isVisbleExpandViaBtn");
      sKeys.put(16, "isVisibleBadgeText");
      sKeys.put(17, "isVisibleExpandRightBtn");
      sKeys.put(18, "item");
      sKeys.put(19, "moreErrorReportFullViewModel");
      sKeys.put(20, "moreItemDesc");
      sKeys.put(21, "moreItemFoldArrow");
      sKeys.put(22, "moreItemFoldText");
      sKeys.put(23, "moreItemNameDisable");
      sKeys.put(24, "moreItemNormalArrow");
      sKeys.put(25, "moreItemNormalSubText");
      sKeys.put(26, "moreItemNormalSubTextOff");
      sKeys.put(27, "moreItemNormalText");
      sKeys.put(28, "moreItemNormalTextOff");
      sKeys.put(29, "moreItemOnClickFilter");
      sKeys.put(30, "moreItemSeekbarMax");
      sKeys.put(31, "moreItemSeekbarText");
      sKeys.put(32, "moreItemSeekbarValue");
      sKeys.put(33, "moreItemSelected");
      sKeys.put(34, "moreItemSwitchBetaChecked");
      sKeys.put(35, "moreItemSwitchBetaGuideText");
      sKeys.put(36, "moreItemSwitchBetaItemEnabled");
      sKeys.put(37, "moreItemSwitchBetaOnCheckedChanged");
      sKeys.put(38, "moreItemSwitchBetaOnClickFilter");
      sKeys.put(39, "moreItemSwitchBetaOnClickSwitchFilter");
      sKeys.put(40, "moreItemSwitchBetaText");
      sKeys.put(41, "moreItemSwitchChecked");
      sKeys.put(42, "moreItemSwitchGuideText");
      sKeys.put(43, "moreItemSwitchItemEnabled");
      sKeys.put(44, "moreItemSwitchPushChecked");
      sKeys.put(45, "moreItemSwitchPushContentChecked");
      sKeys.put(46, "moreItemSwitchPushContentGuideSubText");
      sKeys.put(47, "moreItemSwitchPushContentGuideText");
      sKeys.put(48, "moreItemSwitchPushContentOnCheckedChanged");
      sKeys.put(49, "moreItemSwitchPushContentOnClickFilter");
      sKeys.put(50, "moreItemSwitchPushContentText");
      sKeys.put(51, "moreItemSwitchPushGuideText");
      sKeys.put(52, "moreItemSwitchPushOnCheckedChanged");
      sKeys.put(53, "moreItemSwitchPushOnClickFilter");
      sKeys.put(54, "moreItemSwitchPushText");
      sKeys.put(55, "moreItemSwitchText");
      sKeys.put(56, "moreItemTitle");
      sKeys.put(57, "moreItemTitleColor");
      sKeys.put(58, "moreItemsEmptyDesc");
      sKeys.put(59, "moreItemsEmptyImg");
      sKeys.put(60, "moreItemsEmptyLandDesc");
      sKeys.put(61, "moreItemsEmptyLandImg");
      sKeys.put(62, "moreItemsEmptyLandTitle");
      sKeys.put(63, "moreItemsEmptyTitle");
      sKeys.put(64, "moreVoiceItemOnCheckedChanged");
      sKeys.put(65, "moreVoiceItemOnClickFilter");
      sKeys.put(66, "moreVoiceItemOnClickSwitchFilter");
      sKeys.put(67, "moreVoiceItemSwitchChecked");
      sKeys.put(68, "moreVoiceItemSwitchGuideText");
      sKeys.put(69, "moreVoiceItemSwitchText");
      // The unprefixed names at 70, 71 and 74 are ids of their own, separate from prefixed names
      // such as 52, moreItemSwitchPushOnCheckedChanged. Each name therefore resolves to exactly
      // one id.
      sKeys.put(70, "onCheckedChanged");
      sKeys.put(71, "onClickFilter");
      sKeys.put(72, "onClickModeGridBtn");
      sKeys.put(73, "onClickModeMapBtn");
      sKeys.put(74, "onClickSwitchFilter");
      sKeys.put(75, "onClickTimeChangerIc");
      sKeys.put(76, "onClickTimeChangerText");
      sKeys.put(77, "onProgressChanged");
      sKeys.put(78, "placeViewModel");
      sKeys.put(79, "ripple");
      // searchBarVM (80) and searchBarViewModel (81) are two distinct entries; looking up either
      // id never returns the other name.
      sKeys.put(80, "searchBarVM");
      sKeys.put(81, "searchBarViewModel");
      sKeys.put(82, "selected");
      sKeys.put(83, "startTripPoi");
      sKeys.put(84, "subIc");
      sKeys.put(85, "subText");
      sKeys.put(86, "subTextColor");
      sKeys.put(87, "text");
      sKeys.put(88, "title");
      sKeys.put(89, "tripViaCount");
      sKeys.put(90, "updateClick");
      sKeys.put(91, "updateVisible");
      sKeys.put(92, "viewModel");
      sKeys.put(93, "visible");
    }
  }

  /**
   * Holder for the tag-string to layout-id table used by getLayoutId. It holds 97 entries: one tag
   * for each of the 96 layouts, plus the landscape tag of search_by_address_activity, so two keys
   * share one value. Like InnerBrLookup, it is filled once on first access. Its strings must match
   * the literals tested in getDataBinder exactly, or getLayoutId returns 0 for a tag that
   * getDataBinder accepts.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 89 is an initial capacity only; the HashMap resizes as the 97 entries go in.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(89);

    static {
      // Each key is the layout folder prefix, the layout name and the suffix _0, the same strings
      // getDataBinder compares against the root view's tag.
      sKeys.put("layout/activity_dev_remote_config_0", LayoutRes.activity_dev_remote_config);
      sKeys.put("layout/activity_more_blackbox_0", LayoutRes.activity_more_blackbox);
      sKeys.put("layout/activity_more_dev_0", LayoutRes.activity_more_dev);
      sKeys.put("layout/activity_more_navi_0", LayoutRes.activity_more_navi);
      sKeys.put("layout/activity_more_notification_center_0", LayoutRes.activity_more_notification_center);
      sKeys.put("layout/activity_more_voice_option_0", LayoutRes.activity_more_voice_option);
      sKeys.put("layout/activity_more_widget_add_0", LayoutRes.activity_more_widget_add);
      sKeys.put("layout/activity_more_widget_setting_0", LayoutRes.activity_more_widget_setting);
      sKeys.put("layout/activity_recent_destination_list_0", LayoutRes.activity_recent_destination_list);
      sKeys.put("layout/dialog_white_time_picker_0", LayoutRes.dialog_white_time_picker);
      sKeys.put("layout/home_bottom_webview_0", LayoutRes.home_bottom_webview);
      sKeys.put("layout/home_fragment_0", LayoutRes.home_fragment);
      sKeys.put("layout/item_dev_remote_config_content_0", LayoutRes.item_dev_remote_config_content);
      sKeys.put("layout/item_dev_remote_config_title_0", LayoutRes.item_dev_remote_config_title);
      sKeys.put("layout/layout_base_toolbar_0", LayoutRes.layout_base_toolbar);
      sKeys.put("layout/layout_gps_compass_view_0", LayoutRes.layout_gps_compass_view);
      sKeys.put("layout/layout_more_notification_center_0", LayoutRes.layout_more_notification_center);
      sKeys.put("layout/layout_more_notification_center_empty_0", LayoutRes.layout_more_notification_center_empty);
      sKeys.put("layout/layout_more_widget_add_destination_0", LayoutRes.layout_more_widget_add_destination);
      sKeys.put("layout/layout_more_widget_add_tag_0", LayoutRes.layout_more_widget_add_tag);
      sKeys.put("layout/layout_more_widget_setting_0", LayoutRes.layout_more_widget_setting);
      sKeys.put("layout/map_tag_view_0", LayoutRes.map_tag_view);
      sKeys.put("layout/more_carinfo_activity_0", LayoutRes.more_carinfo_activity);
      sKeys.put("layout/more_cartype_activity_0", LayoutRes.more_cartype_activity);
      sKeys.put("layout/more_contact_activity_0", LayoutRes.more_contact_activity);
      sKeys.put("layout/more_error_report_activity_0", LayoutRes.more_error_report_activity);
      sKeys.put("layout/more_error_report_detail_activity_0", LayoutRes.more_error_report_detail_activity);
      sKeys.put("layout/more_map_setting_activity_0", LayoutRes.more_map_setting_activity);
      sKeys.put("layout/more_myinfo_activity_0", LayoutRes.more_myinfo_activity);
      sKeys.put("layout/more_permission_activity_0", LayoutRes.more_permission_activity);
      sKeys.put("layout/more_terms_activity_0", LayoutRes.more_terms_activity);
      sKeys.put("layout/my_place_fab_0", LayoutRes.my_place_fab);
      sKeys.put("layout/place_beehive_fragment_0", LayoutRes.place_beehive_fragment);
      sKeys.put("layout/place_detail_btn_layout_0", LayoutRes.place_detail_btn_layout);
      sKeys.put("layout/place_list_empty_0", LayoutRes.place_list_empty);
      sKeys.put("layout/place_list_fragment_0", LayoutRes.place_list_fragment);
      sKeys.put("layout/place_tag_add_destination_activity_0", LayoutRes.place_tag_add_destination_activity);
      sKeys.put("layout/place_tag_edit_activity_0", LayoutRes.place_tag_edit_activity);
      sKeys.put("layout/place_tag_edit_detail_activity_0", LayoutRes.place_tag_edit_detail_activity);
      sKeys.put("layout/place_top_layout_0", LayoutRes.place_top_layout);
      sKeys.put("layout/place_webview_activity_0", LayoutRes.place_webview_activity);
      sKeys.put("layout/route_result_fragment_0", LayoutRes.route_result_fragment);
      sKeys.put("layout/route_result_mode_changer_0", LayoutRes.route_result_mode_changer);
      sKeys.put("layout/route_result_time_changer_0", LayoutRes.route_result_time_changer);
      sKeys.put("layout/route_result_trip_0", LayoutRes.route_result_trip);
      sKeys.put("layout/route_result_trip_item_0", LayoutRes.route_result_trip_item);
      sKeys.put("layout/route_result_trip_item_bottom_0", LayoutRes.route_result_trip_item_bottom);
      sKeys.put("layout/route_result_trip_item_dist_0", LayoutRes.route_result_trip_item_dist);
      sKeys.put("layout/search_by_address_activity_0", LayoutRes.search_by_address_activity);
      // A second key for the same layout id. The layout-land tag maps back to
      // search_by_address_activity, so getLayoutId cannot tell the two orientations apart; only
      // getDataBinder distinguishes them.
      sKeys.put("layout-land/search_by_address_activity_0", LayoutRes.search_by_address_activity);
      sKeys.put("layout/search_suggestion_divide_item_0", LayoutRes.search_suggestion_divide_item);
      sKeys.put("layout/search_suggestion_place_item_0", LayoutRes.search_suggestion_place_item);
      sKeys.put("layout/search_suggestion_text_item_0", LayoutRes.search_suggestion_text_item);
      sKeys.put("layout/sms_verify_activity_0", LayoutRes.sms_verify_activity);
      sKeys.put("layout/view_more_checkbox_0", LayoutRes.view_more_checkbox);
      sKeys.put("layout/view_more_copy_0", LayoutRes.view_more_copy);
      sKeys.put("layout/view_more_default_0", LayoutRes.view_more_default);
      sKeys.put("layout/view_more_default_badge_0", LayoutRes.view_more_default_badge);
      sKeys.put("layout/view_more_default_ext_0", LayoutRes.view_more_default_ext);
      sKeys.put("layout/view_more_error_report_info_0", LayoutRes.view_more_error_report_info);
      sKeys.put("layout/view_more_error_report_item_0", LayoutRes.view_more_error_report_item);
      sKeys.put("layout/view_more_error_report_route_0", LayoutRes.view_more_error_report_route);
      sKeys.put("layout/view_more_info_0", LayoutRes.view_more_info);
      sKeys.put("layout/view_more_item_beta_0", LayoutRes.view_more_item_beta);
      sKeys.put("layout/view_more_item_check_0", LayoutRes.view_more_item_check);
      sKeys.put("layout/view_more_item_fold_0", LayoutRes.view_more_item_fold);
      sKeys.put("layout/view_more_item_normal_0", LayoutRes.view_more_item_normal);
      sKeys.put("layout/view_more_item_seekbar_0", LayoutRes.view_more_item_seekbar);
      sKeys.put("layout/view_more_item_switch_0", LayoutRes.view_more_item_switch);
      sKeys.put("layout/view_more_item_switch_beta_0", LayoutRes.view_more_item_switch_beta);
      sKeys.put("layout/view_more_item_switch_push_0", LayoutRes.view_more_item_switch_push);
      sKeys.put("layout/view_more_item_switch_push_more_content_0", LayoutRes.view_more_item_switch_push_more_content);
      sKeys.put("layout/view_more_item_title_0", LayoutRes.view_more_item_title);
      sKeys.put("layout/view_more_items_empty_0", LayoutRes.view_more_items_empty);
      sKeys.put("layout/view_more_items_empty_land_0", LayoutRes.view_more_items_empty_land);
      sKeys.put("layout/view_more_line_0", LayoutRes.view_more_line);
      sKeys.put("layout/view_more_myinfo_ext_0", LayoutRes.view_more_myinfo_ext);
      sKeys.put("layout/view_more_sidebtn_0", LayoutRes.view_more_sidebtn);
      sKeys.put("layout/view_more_space_12_0", LayoutRes.view_more_space_12);
      sKeys.put("layout/view_more_space_12_bottom_line_0", LayoutRes.view_more_space_12_bottom_line);
      sKeys.put("layout/view_more_space_8_0", LayoutRes.view_more_space_8);
      sKeys.put("layout/view_more_voice_item_0", LayoutRes.view_more_voice_item);
      sKeys.put("layout/view_more_widget_add_destination_item_0", LayoutRes.view_more_widget_add_destination_item);
      sKeys.put("layout/view_more_widget_add_tag_item_0", LayoutRes.view_more_widget_add_tag_item);
      sKeys.put("layout/view_more_widget_setting_list_item_0", LayoutRes.view_more_widget_setting_list_item);
      sKeys.put("layout/view_more_widget_setting_list_title_0", LayoutRes.view_more_widget_setting_list_title);
      sKeys.put("layout/view_more_withdraw_0", LayoutRes.view_more_withdraw);
      sKeys.put("layout/webview_error_layout_0", LayoutRes.webview_error_layout);
      sKeys.put("layout/webview_network_error_layout_0", LayoutRes.webview_network_error_layout);
      // The last eight entries take their ids from the same other resource classes as indices 89
      // to 96 of INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/activity_more_error_report_full_0", app.res2.LayoutIds.activity_more_error_report_full);
      sKeys.put("layout/teltevio_view_picker_item_0", app.res4.LayoutRes.teltevio_view_picker_item);
      sKeys.put("layout/view_teltevio_media_player_0", app.res4.LayoutRes.view_teltevio_media_player);
      sKeys.put("layout/dialog_user_feedback_error_0", app.res2.LayoutIds.dialog_user_feedback_error);
      sKeys.put("layout/front_popup_item_0", app.design.Layout2.front_popup_item);
      sKeys.put("layout/melneno_insurance_catalog_select_0", app.resources3.MelneNoLayouts.melneno_insurance_catalog_select);
      sKeys.put("layout/melneno_item_insurance_catalog_select_0", app.resources3.MelneNoLayouts.melneno_item_insurance_catalog_select);
      sKeys.put("layout/melneno_marketing_bottom_seet_0", app.resources3.MelneNoLayouts.melneno_marketing_bottom_seet);
    }
  }
}
