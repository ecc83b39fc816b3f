/*
 * Holds string resource ints as public static non-final fields in no name order, read at run time
 * and reassignable by any code.
 */
package app.res.theme;

public final class StringRes {
	public static int date_sun = 2131888057;
	public static int date_wed = 2131888062;
	public static int label_half_hour = 2131889749;
	public static int label_time_hhmm = 2131890097;
	public static int label_time_ss = 2131890099;
	public static int one_btn_dialog_confirm = 2131892373;
	public static int time_format = 2131893419;
	/**
	 * two_Btn_dialog_cancel and two_Btn_dialog_confirm keep an upper-case B, and date_tues has a
	 * longer suffix than the other date fields. Callers must spell these exactly as declared.
	 */
	public static int two_Btn_dialog_cancel = 2131893586;
	public static int date_format = 2131888053;
	public static int date_mon = 2131888055;
	public static int date_thu = 2131888058;
	public static int label_time_mm = 2131890098;
	public static int two_Btn_dialog_confirm = 2131893587;
	public static int date_fri = 2131888054;
	public static int date_sat = 2131888056;
	public static int date_tues = 2131888061;
	public static int dp_magnification_ratio = 2131888069;
	public static int label_brackets = 2131889658;
	public static int label_more_error_report_dest_poi = 2131889809;
	public static int label_more_error_report_start_addr = 2131889816;
	public static int label_more_error_report_start_poi = 2131889817;
}
