/*
 * Holds a fixed set of string resource identifiers as public static int fields, each named for its
 * resource and read directly by other code wherever that id is needed.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed, and it has no methods, so all use goes through its
 * static fields.
 */
public final class StringResources {
    /**
     * The fields are static but not final, so they are not compile-time constants: reads load the
     * current value at run time instead of inlining the number, and any code can reassign them.
     */
    public static int abc_action_bar_home_description = 2131886084;
    /**
     * The abc_ block rises by exactly one per field, from 2131886084 here to 2131886110 at
     * abc_toolbar_collapse_description, following name order.
     */
    public static int abc_action_bar_up_description = 2131886085;
    public static int abc_action_menu_overflow_description = 2131886086;
    public static int abc_action_mode_done = 2131886087;
    public static int abc_activity_chooser_view_see_all = 2131886088;
    public static int abc_activitychooserview_choose_application = 2131886089;
    public static int abc_capital_off = 2131886090;
    public static int abc_capital_on = 2131886091;
    public static int abc_menu_alt_shortcut_label = 2131886092;
    public static int abc_menu_ctrl_shortcut_label = 2131886093;
    public static int abc_menu_delete_shortcut_label = 2131886094;
    public static int abc_menu_enter_shortcut_label = 2131886095;
    public static int abc_menu_function_shortcut_label = 2131886096;
    public static int abc_menu_meta_shortcut_label = 2131886097;
    public static int abc_menu_shift_shortcut_label = 2131886098;
    public static int abc_menu_space_shortcut_label = 2131886099;
    public static int abc_menu_sym_shortcut_label = 2131886100;
    public static int abc_prepend_shortcut_label = 2131886101;
    public static int abc_search_hint = 2131886102;
    public static int abc_searchview_description_clear = 2131886103;
    public static int abc_searchview_description_query = 2131886104;
    public static int abc_searchview_description_search = 2131886105;
    public static int abc_searchview_description_submit = 2131886106;
    public static int abc_searchview_description_voice = 2131886107;
    public static int abc_shareactionprovider_share_with = 2131886108;
    public static int abc_shareactionprovider_share_with_application = 2131886109;
    public static int abc_toolbar_collapse_description = 2131886110;
    /**
     * From here on the ids are not consecutive; each value is given directly and none is derived
     * from another field.
     */
    public static int copy_toast_msg = 2131888046;
    public static int error_browser_not_found = 2131888446;
    public static int error_device_not_configured_for_deep_link = 2131888447;
    public static int error_request_code_invalid = 2131888454;
    public static int error_return_url_required = 2131888456;
    public static int fallback_menu_item_copy_link = 2131888514;
    public static int fallback_menu_item_open_in_browser = 2131888515;
    public static int fallback_menu_item_share_link = 2131888516;
    public static int search_menu_title = 2131892815;
    public static int status_bar_notification_info_overflow = 2131892960;
}
