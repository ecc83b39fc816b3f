/*
 * Thirty public static int fields map dimension resource names to ids, with values that rise
 * strictly in declaration order, so no two share an id. Most map marker sizes come as width and
 * height pairs or as default and selected pairs. Each half of a pair has its own id, so a caller
 * must ask for both.
 */
package app.resources4;

/**
 * No field is final, so none is a compile-time constant. Readers get whatever value the field
 * holds when they read it.
 */
public final class DimenRes {
    public static int category_search_tab_height = 2131165309;
    /**
     * Like the rest, this holds an id, 2131165379, not the number 56. The size itself is whatever
     * that id stands for.
     */
    public static int dp_56 = 2131165379;
    public static int home_bottom_sheet_peek_height = 2131165458;
    /**
     * From here down to map_marker_yugo_size_selected, the values run without a gap from
     * 2131165983 to 2131166001, one per field in name order.
     */
    public static int main_bottomsheet_menu_height = 2131165983;
    public static int main_bottomsheet_scroll_height = 2131165984;
    public static int map_marker_ad_height = 2131165985;
    public static int map_marker_ad_width = 2131165986;
    public static int map_marker_cctv_size = 2131165987;
    public static int map_marker_cctv_size_selected = 2131165988;
    public static int map_marker_pin_medium_height = 2131165989;
    public static int map_marker_pin_medium_width = 2131165990;
    public static int map_marker_pin_selected_height = 2131165991;
    public static int map_marker_pin_selected_width = 2131165992;
    public static int map_marker_pin_unselected_height = 2131165993;
    public static int map_marker_pin_unselected_width = 2131165994;
    /**
     * The place size has a single entry, with no selected or unselected partner such as the cctv
     * and yugo sizes have.
     */
    public static int map_marker_place_size = 2131165995;
    public static int map_marker_route_height = 2131165996;
    public static int map_marker_route_waypoint_small_height = 2131165997;
    public static int map_marker_route_waypoint_small_width = 2131165998;
    public static int map_marker_route_width = 2131165999;
    public static int map_marker_yugo_size_default = 2131166000;
    public static int map_marker_yugo_size_selected = 2131166001;
    /**
     * The six search entries take the consecutive values 2131166269 to 2131166274.
     */
    public static int search_again_view_height = 2131166269;
    public static int search_bar_height = 2131166270;
    public static int search_by_location_bottom_sheet_height = 2131166271;
    public static int search_sub_category_height = 2131166272;
    public static int search_tag_view_height = 2131166273;
    public static int search_toolbar_elevation = 2131166274;
    /**
     * The two tooltip margins are the highest values here, 2131167596 and 2131167597, and sit next
     * to each other.
     */
    public static int tooltip_top_margin_default = 2131167596;
    public static int tooltip_top_margin_with_subcategory = 2131167597;
}
