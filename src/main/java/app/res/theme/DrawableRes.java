/*
 * Holds drawable resource ints as public static non-final fields, read by callers at run time and
 * open to reassignment by any code. The fields are in no name order, so related names such as
 * ic_arrow_down and ic_arrow_down_disabled sit apart.
 */
package app.res.theme;

public final class DrawableRes {
	/**
	 * ic_arrow_up and ic_arrow_up_gray are separate fields with separate values, so a caller
	 * chooses the plain or gray variant by naming that field.
	 */
	public static int ic_arrow_up = 2131233622;
	public static int ic_arrow_up_gray = 2131233623;
	public static int ic_check = 2131233669;
	public static int ic_circle_del = 2131233689;
	public static int selector_ripple_white_bg = 2131235723;
	public static int box_stroke = 2131232793;
	public static int button_base_bottom = 2131232846;
	public static int button_t_base = 2131232869;
	public static int ellipse_8_blue_gray_400 = 2131232950;
	public static int ic_arrow_down = 2131233604;
	public static int ic_arrow_down_gray = 2131233607;
	public static int selector_ripple_grey_bg = 2131235722;
	/**
	 * shape_seekbar_progress and shape_seekbar_progress_off are separate fields, as are
	 * ic_menu_bee and ic_menu_bee_on. Code showing an on or off state must pick between them
	 * itself, since the class holds no mapping.
	 */
	public static int shape_seekbar_progress = 2131235793;
	public static int shape_seekbar_progress_off = 2131235794;
	public static int ic_arrow_down_disabled = 2131233606;
	public static int selector_seekbar_progress = 2131235737;
	public static int selector_switch_thumb = 2131235738;
	public static int shape_seekbar_thumb = 2131235795;
	public static int bg_round_bottom_sheet = 2131232707;
	public static int button_request = 2131232865;
	public static int dialog_shadow = 2131232933;
	public static int bg_round_bottom_sheet_n = 2131232708;
	public static int bg_round_btn_4f80ea = 2131232709;
	public static int bg_round_btn_cool = 2131232712;
	public static int bg_round_btn_r4 = 2131232714;
	public static int bg_round_btn_r4_stroke_0_5_cool = 2131232715;
	public static int bg_white_bottomsheet_r16 = 2131232783;
	public static int ic_menu_bee = 2131233931;
	public static int ic_menu_bee_on = 2131233932;
	/**
	 * bg_round_btn_b7ceff and bg_round_btn_b7ceff_e4edff are different fields; the longer name is
	 * not derived from the shorter one.
	 */
	public static int bg_round_btn_b7ceff = 2131232710;
	public static int bg_round_btn_b7ceff_e4edff = 2131232711;
	public static int bg_round_btn_gray750_bluegray200 = 2131232713;
	public static int bg_round_btn_white_bluegray200 = 2131232716;
	public static int bg_round_btn_white_gray200 = 2131232717;
	public static int bg_white_dialog_edit_text = 2131232785;
	public static int bg_white_dialog_r8 = 2131232786;
	public static int box_stroke_blue = 2131232794;
	public static int bg_list_scrollbar = 2131232645;
	public static int bg_search_list_btns = 2131232757;
	public static int bg_search_list_confirm = 2131232758;
}
