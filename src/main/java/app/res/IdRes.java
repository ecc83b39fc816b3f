/*
 * Static int fields map names to numeric resource ids that are read wherever such an id is needed.
 * The fields are not final, so any code can reassign them at runtime.
 */
package app.res;

public final class IdRes {
    public static int default_error_message = 2131888063;
    public static int default_popup_window_title = 2131888064;
    public static int dropdown_menu = 2131888133;
    public static int in_progress = 2131889267;
    public static int indeterminate = 2131889268;
    public static int navigation_menu = 2131892316;
    public static int not_selected = 2131892323;
    public static int off = 2131892371;
    public static int on = 2131892372;
    public static int range_end = 2131892536;
    public static int range_start = 2131892537;
    public static int selected = 2131892858;
    public static int switch_role = 2131892963;
    public static int tab = 2131892973;
    public static int template_percent = 2131893399;
    public static int close_drawer = 2131887782;
    public static int close_sheet = 2131887783;
}
