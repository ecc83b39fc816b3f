/*
 * Seven public static int fields map color resource names to ids in ascending order. As non-final
 * statics, any code can reassign one, and every later reader then sees the new value.
 */
package app.resources4;

public final class ColorRes {
    public static int request_btn_text_color = 2131100878;
    public static int request_edit_text_color = 2131100879;
    public static int route_result_btn_fuel_bg = 2131100883;
    public static int search_marker_color_selector = 2131100887;
    public static int selector_btn_text_confirm = 2131100894;
    public static int selector_btn_text_error_report = 2131100895;
    public static int selector_toolbar_right_text = 2131100897;
}
