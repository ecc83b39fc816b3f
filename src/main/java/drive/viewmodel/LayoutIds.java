package drive.viewmodel;

/**
 * layout 리소스 id 값.
 */
public final class LayoutIds {

    /**
     * multi route 를 위한 marker(꼬리표) 레이아웃 id
     */
    public static int layout_map_multiroute = 2131558728;

    /**
     * 검색 마커 레이아웃 id
     */
    public static int layout_map_search_marker = 2131558731;

    /**
     * direction rg 레이아웃 id
     */
    public static int layout_map_direction_rg = 2131558725;

    /**
     * 도착지 indoor 마커
     */
    public static int layout_map_goal_indoor = 2131558726;

    /**
     * 도로 marker 레이아웃 id
     */
    public static int layout_map_road_marker = 2131558730;

    /**
     * Fields here are public and not final, so any class may reassign them, and readers get the
     * current value rather than one inlined at compile time.
     */
    public static int kn_navi_widget_view = 2131558699;

    /**
     * 경유지 마커 레이아웃 id
     */
    public static int layout_map_multi_via_marker = 2131558727;

    public static int ic_view_profile = 2131558575;
    public static int layout_map_parking_indoor = 2131558729;
}
