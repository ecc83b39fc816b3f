/*
 * Maps drawable names for backgrounds, icons, selectors, progress frames and shapes to integer
 * identifiers in public static int fields. Callers read these at run time, and the fields are not
 * final, so any code could reassign them. The extra whitespace before some semicolons does not
 * affect the values.
 */
package app.res.values;

/**
 * Drawable 일단 이렇게 관리 합니다.
 **/

@SuppressWarnings("unused")
public final class DrawableIds {
	/**
	 * The width9 entry (2131232602) is numbered above the width13 entry (2131232601) because the
	 * names compare character by character and 1 sorts before 9.
	 */
	public static int bg_half_highlight_yello_width9	= 2131232602;
	public static int bg_half_highlight_yello_width13	= 2131232601;
	public static int selector_ic_check					= 2131235705;
	public static int ic_24_check_on					= 2131233265;
	public static int selector_ic_checkbox				= 2131235709;
	public static int ic_rectangle_primary1				= 2131234085;
	public static int ic_rectangle_white1				= 2131234086;

	/**
	 * bg_rec_null_r20_str_primary_600 (2131232678) falls between the netrual5 entry (2131232677)
	 * and the primary1 entry (2131232679), following name order rather than declaration order.
	 */
	public static int bg_rec_netrual5_r_30				= 2131232677;
	public static int bg_rec_primary1_2_r_30			= 2131232679;
	public static int bg_rec_primary600_r20				= 2131232683;
	public static int bg_rec_null_r20_str_primary_600	= 2131232678;
	public static int bg_rec_white_r4_str_cool          = 2131232690;
	public static int bg_rec_white_r10_str_cool         = 2131232685;
	public static int bg_rec_white_r4                   = 2131232688;
	public static int line_dash							= 2131235075																;



	public static int ic_info_dot_neutral3				= 2131233877													;
	public static int ic_arrow_down_gray				= 2131233607														;
	public static int ic_info_dot						= 2131233875													        ;
	public static int ic_valet_warning_dot				= 2131234162													;
	public static int bg_round_dcdddf_r4                = 2131232720                                                      ;
	public static int bg_round_neutral6_r4              = 2131232722                                                      ;
	public static int bg_round_cool_r10                 = 2131232718                                                     ;
	public static int bg_round_cool_r4_str_primary_800  = 2131232719                                      ;
	public static int selector_bg_round_primary1_r4     = 2131235687                                         ;
	public static int bg_round_white_r4_str_blue_gray_200 = 2131232746 ;
	public static int bg_round_white_r4 = 2131232745;
	public static int bg_round_white_r6 = 2131232747;
	public static int bg_round_bottom_sheet = 2131232707;
	public static int ic_info_dot_95a3c0 = 2131233876;
	public static int bg_round_red = 2131232743;

	public static int ic_arrow_right = 2131233612;
	public static int ic_info = 2131233873;

	public static int ic_arrow_up_gray = 2131233623;
	public static int bg_white_dialog_edit_text = 2131232785;
	public static int bg_round_white = 2131232744;

	public static int ic_card = 2131233660;
	public static int ic_arrow_down_white = 2131233609;
	public static int ic_24_back_black_valet = 2131233226;

	public static int ic_24_back = 2131233224;
	public static int ic_24_add = 2131233202;

	/**
	 * The radio off and on icons are adjacent values, 2131233420 and 2131233421.
	 */
	public static int ic_24_radio_off = 2131233420;
	public static int ic_24_radio_on_blue = 2131233421;
	public static int selector_reservation_airport_type = 2131235721;

	/**
	 * The eight progress_neo frames are contiguous, so frame n equals 2131235658 + n − 1; frame 05
	 * gives 2131235658 + 4 = 2131235662. progress_dialog_animation_neo sits one below the first
	 * frame. The formula holds only as long as these values stay unchanged.
	 */
	public static int progress_neo_01 = 2131235658;
	public static int progress_neo_02 = 2131235659;
	public static int progress_neo_03 = 2131235660;
	public static int progress_neo_04 = 2131235661;
	public static int progress_neo_05 = 2131235662;
	public static int progress_neo_06 = 2131235663;
	public static int progress_neo_07 = 2131235664;
	public static int progress_neo_08 = 2131235665;
	public static int progress_dialog_animation_neo = 2131235657;

	/**
	 * The plain and selected status bar ovals are adjacent values, 2131235778 and 2131235779.
	 */
	public static int shape_oval_status_bar = 2131235778;
	public static int shape_oval_status_bar_selected = 2131235779;

}
