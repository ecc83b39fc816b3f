/*
 * Holds named int values, one public static field per name, each written as a hexadecimal literal
 * beginning 0x7f0d. Code reads a field by name to get its number. There are no methods, so nothing
 * is computed and no call order applies. Because no field is final, each value lives in one
 * mutable slot per loaded class and is read at run time rather than inlined, so an assignment
 * anywhere changes what every later reader sees.
 */
package app.resources6;

/**
 * Final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance carries no state because every member is static.
 */
public final class LayoutIds {
    /**
     * Since it is not final, this is not a compile-time constant, so it cannot appear as a switch
     * case label and comparisons need if/else instead. The next value, 0x7f0d008a, is 100 above
     * this one, so neighbors in the list are not one apart.
     */
    public static int activity_electro_qr_scan = 0x7f0d0026;
    /**
     * From here through electro_time_marker_view the fifteen values run without a gap, from
     * 0x7f0d008a to 0x7f0d0098.
     */
    public static int electro_agreements_bottom_sheet_dialog = 0x7f0d008a;
    public static int electro_bookmark_activity = 0x7f0d008b;
    public static int electro_coupon_list_dialog = 0x7f0d008c;
    public static int electro_home_live_station_infowindow = 0x7f0d008d;
    public static int electro_home_station_infowindow = 0x7f0d008e;
    public static int electro_main_activity = 0x7f0d008f;
    public static int electro_main_fragment = 0x7f0d0090;
    public static int electro_new_charger_marker_view = 0x7f0d0091;
    public static int electro_new_live_charger_marker_view = 0x7f0d0092;
    public static int electro_new_marker_view = 0x7f0d0093;
    public static int electro_pick_completed_ad_dialog = 0x7f0d0094;
    public static int electro_qr_error_activity = 0x7f0d0095;
    public static int electro_search_activity = 0x7f0d0096;
    public static int electro_search_marker = 0x7f0d0097;
    public static int electro_time_marker_view = 0x7f0d0098;
    public static int item_bookmark_recent_search_edit = 0x7f0d00b7;
    public static int item_bookmark_recent_search_placeholder = 0x7f0d00b8;
    public static int item_coupon_list_popup = 0x7f0d00ca;
    public static int item_grid_placeholder = 0x7f0d00d1;
    public static int item_main_banner = 0x7f0d00d7;
    public static int item_main_banner_item = 0x7f0d00d8;
    public static int item_main_banner_loading = 0x7f0d00d9;
    public static int item_main_bookmark = 0x7f0d00da;
    public static int item_main_bookmark_empty = 0x7f0d00db;
    public static int item_main_bookmark_header = 0x7f0d00dc;
    public static int item_main_bookmark_item = 0x7f0d00dd;
    public static int item_main_bookmark_loading = 0x7f0d00de;
    /**
     * After item_main_bookmark_loading at 0x7f0d00de the values skip 0x7f0d00df and 0x7f0d00e0, so
     * each ID must be read from its own field and never computed from a neighbor.
     */
    public static int item_main_grid_placeholder = 0x7f0d00e1;
    public static int item_main_how_to_use = 0x7f0d00e2;
    public static int item_main_near_charger = 0x7f0d00e3;
    public static int item_main_near_charger_loading = 0x7f0d00e4;
    public static int item_main_recent_search_header = 0x7f0d00e5;
    public static int item_main_recent_search_station = 0x7f0d00e6;
    public static int item_main_recent_search_station_empty = 0x7f0d00e7;
    public static int item_main_recent_search_station_item = 0x7f0d00e8;
    public static int item_main_recent_search_station_loading = 0x7f0d00e9;
    public static int item_main_search = 0x7f0d00eb;
    public static int item_main_top_banner = 0x7f0d00ec;
    public static int item_main_top_banner_loading = 0x7f0d00ed;
    public static int item_search_destination_default = 0x7f0d00f8;
    public static int item_search_destination_edit = 0x7f0d00f9;
    public static int item_search_destination_result_header = 0x7f0d00fa;
    public static int item_search_destination_result_item = 0x7f0d00fb;
    public static int item_search_destination_suggest = 0x7f0d00fc;
    /**
     * The eleven layout_electro names run consecutively from 0x7f0d0131 to 0x7f0d013b.
     */
    public static int layout_electro_bookmark_recent_search_edit = 0x7f0d0131;
    public static int layout_electro_main_filter_dialog = 0x7f0d0132;
    public static int layout_electro_payment = 0x7f0d0133;
    public static int layout_electro_result_empty = 0x7f0d0134;
    public static int layout_electro_search_recent_default = 0x7f0d0135;
    public static int layout_electro_search_recent_edit = 0x7f0d0136;
    public static int layout_electro_search_result = 0x7f0d0137;
    public static int layout_electro_search_suggest_keyword = 0x7f0d0138;
    public static int layout_electro_terms_content = 0x7f0d0139;
    public static int layout_electro_unique_checkbox_list = 0x7f0d013a;
    public static int layout_electro_unique_list_dialog = 0x7f0d013b;
    public static int layout_station_list_content = 0x7f0d0157;
    public static int layout_station_list_empty = 0x7f0d0158;
    public static int layout_station_list_footer = 0x7f0d0159;
    public static int layout_station_list_loading = 0x7f0d015a;
    public static int layout_station_list_search_location_content = 0x7f0d015b;
    public static int layout_tab_item = 0x7f0d015c;
    /**
     * 0x7f0d015d is skipped between layout_tab_item and this entry.
     */
    public static int layout_tool_tip_bookmark = 0x7f0d015e;
    public static int layout_tool_tip_main = 0x7f0d015f;
    public static int layout_tool_tip_station = 0x7f0d0160;
    public static int nfc_dialog_fragment = 0x7f0d01b9;
    /**
     * Every literal in this class starts with 0x7f, which leaves the sign bit clear, so each value
     * is a positive int; a hex literal starting with 0x80 or higher would be negative instead.
     */
    public static int tab_custom_view = 0x7f0d01f1;
}
