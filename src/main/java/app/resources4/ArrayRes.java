/*
 * Ten public static int fields map array resource names to ids, rising in declaration order.
 * Because they are not final, callers read them at run time rather than inlining them, so they
 * cannot serve as switch case labels.
 */
package app.resources4;

public final class ArrayRes {
    public static int error_report_detail_hint = 2130903056;
    public static int error_report_detail_type = 2130903057;
    public static int error_report_hint = 2130903058;
    public static int error_report_type = 2130903059;
    public static int more_blackbox_capacity_list = 2130903065;
    public static int more_blackbox_option_list = 2130903066;
    public static int more_car_type = 2130903067;
    public static int setting_map_camera_mode_list = 2130903070;
    public static int setting_night_mode_list = 2130903071;
    public static int widget_period_list = 2130903077;
}
