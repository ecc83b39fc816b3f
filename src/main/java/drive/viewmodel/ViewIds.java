/*
 * Public static int fields hold view id values, grouped by the marker, widget, goal, via and
 * profile views they name; the fields are not final, so any code can reassign one, and readers
 * then see the last stored value.
 */
package drive.viewmodel;

/**
 * view 리소스 id 값.
 */
public final class ViewIds {

    /**
     * multiroute marker(꼬리표) view id
     */
    public static int bg_multiroute = 2131361956;

    /**
     * multiroute marker(꼬리표) view id
     */
    public static int layout_multiroute_info = 2131362818;
    /**
     * The rg, cost, time and distance ids sit with the multiroute marker ids above, and each has
     * its own distinct value.
     */
    public static int multiroute_rg = 2131363170;
    public static int multiroute_cost = 2131363168;
    public static int multiroute_time = 2131363171;
    public static int multiroute_distance = 2131363169;

    /**
     * view id of map search marker
     */
    public static int search_marker_cont = 2131363441;
    /**
     * The parking image has two separate ids, one for the plain image and one for its selected
     * form.
     */
    public static int search_marker_badge = 2131363440;
    public static int search_marker_text = 2131363448;
    public static int search_marker_info = 2131363444;
    public static int search_marker_image = 2131363442;
    public static int search_marker_image_bg = 2131363443;
    public static int search_marker_parking_img = 2131363445;
    public static int search_marker_parking_img_selected = 2131363446;

    /**
     * view id of road marker
     */
    public static int marker_road_name = 2131362915;
    public static int marker_road_space = 2131362916;
    /**
     * The four tail ids are numbered 1 to 4, and their values also rise by one in that same order.
     */
    public static int marker_road_tail_1 = 2131362917;
    public static int marker_road_tail_2 = 2131362918;
    public static int marker_road_tail_3 = 2131362919;
    public static int marker_road_tail_4 = 2131362920;

    /**
     * Widget ids come in current and next pairs for the container, distance and image.
     */
    public static int widget_cont = 2131364149;
    public static int widget_current_cont = 2131364150;
    public static int widget_next_cont = 2131364153;
    public static int widget_current_distance = 2131364151;
    public static int widget_next_distance = 2131364154;
    public static int widget_theme_img = 2131364159;
    public static int widget_current_image = 2131364152;
    public static int widget_next_image = 2131364155;
    public static int widget_overspeed = 2131364156;
    public static int widget_rg_cont = 2131364157;
    public static int widget_sign_limit = 2131364158;

    /**
     * Direction ids pair an image view with a badge and a description text.
     */
    public static int iv_direction = 2131362724;
    public static int tv_top_badge = 2131364011;
    public static int tv_direction_desc = 2131363894;

    /**
     * Goal ids cover the pin, the indoor pin, parking and the parking bubble.
     */
    public static int map_pin_goal = 2131362907;
    public static int map_parking_goal = 2131362905;
    public static int map_pin_goal_indoor = 2131362908;
    public static int map_parking_goal_bubble = 2131362906;

    /**
     * Via pin ids name the root, a number text, a text and an image.
     */
    public static int via_pin_root = 2131364082;
    public static int via_pin_number_text = 2131364081;
    public static int via_pin_text = 2131364083;
    public static int via_pin_image = 2131364080;

    /**
     * Profile ids name an image, a background and a stroke.
     */
    public static int profile_img = 2131363320;
    public static int profile_bg = 2131363319;
    public static int profile_stroke = 2131363321;
}
