/*
 * Gives layout names integer identifiers in public static int fields, grouped into shared notice
 * and content layouts, list items, valet notices and valet activity layouts. Callers read the
 * values at run time, and since the fields are not final, they can be reassigned.
 */
package app.res.values;

/**
 * Layout들의 Id 정의하는 공간 입니다.
 **/

@SuppressWarnings("unused")
public final class LayoutIds {

    public static int layout_notice                     = 2131558741;
    public static int layout_expand_content_default      = 2131558716;
    public static int layout_info_content                = 2131558719;
    public static int layout_terms_content                 = 2131558749;
    public static int item_car_picture = 2131558585;

    public static int valet_bottom_sheet_dialog         = 2131558903;

    /**
     * item_main_car (2131558623) and item_main_expand_view (2131558624) are adjacent values even
     * though they are declared apart; item_main_reservation follows at 2131558634.
     */
    public static int item_main_car                     = 2131558623;
    public static int item_main_reservation             = 2131558634;

    public static int layout_valet_main_notice          = 2131558753;
    public static int layout_valet_pick_notice          = 2131558754;
    public static int layout_main_notice_content        = 2131558724;

    public static int layout_valet_register_notice      = 2131558755;

    public static int item_main_expand_view             = 2131558624;
    public static int layout_main_car_list              = 2131558723;
    public static int layout_fail_info_content              = 2131558717;
    /**
     * The four valet activity layouts take consecutive values from 2131558904 to 2131558907 in
     * name order. valet_bottom_sheet_dialog sits just below them at 2131558903.
     */
    public static int valet_car_picture_activity              = 2131558904;
    public static int valet_fail_activity                     = 2131558905;
    public static int valet_main_activity                     = 2131558906;
    public static int valet_register_activity                 = 2131558907;

}
