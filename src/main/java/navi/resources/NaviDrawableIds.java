/*
 * Holds five integer drawable identifiers as public static fields that are not final, so they can
 * be reassigned at runtime.
 */
package navi.resources;

public final class NaviDrawableIds {
    public static int navi_bg_map_pattern = 2131235172;
    public static int navi_ic_pin_current_location = 2131235420;
    public static int navi_ic_pin_direction = 2131235423;
    public static int navi_im_bg_pattern = 2131235457;
    public static int navi_pin_24_angle = 2131235542;
}
