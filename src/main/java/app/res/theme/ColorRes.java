/*
 * Holds color resource ints as public static fields that are not final, so they are not
 * compile-time constants: javac does not copy their values into callers, each use reads the field
 * at run time, and any code may reassign one. The class is final with no declared constructor, so
 * it cannot be subclassed but still has the implicit public constructor. The fields run in two
 * name-ordered blocks, bg through yellow and then alert_red through message.
 */
package app.res.theme;

/**
 * Because no field here is final, none can be used as a case label in a switch, which Java limits
 * to constant expressions; compare with if and else instead.
 */
public final class ColorRes {
	/**
	 * Every value is assigned during class initialization, which the JVM runs on the first read or
	 * write of any static field here. The initialization lock makes those first values visible to
	 * all threads.
	 */
	public static int bg = 2131099740;
	public static int bg2 = 2131099742;
	public static int bg_black_a70 = 2131099749;
	public static int bg_black_a99 = 2131099750;
	public static int bg_black_aB4 = 2131099751;
	public static int bg_black_aCC = 2131099752;
	public static int bg_black_aCD = 2131099753;
	public static int bg_blue1 = 2131099756;
	public static int bg_grey2 = 2131099792;
	public static int bg_white = 2131099817;
	/**
	 * A reassignment made after initialization has no cross-thread visibility guarantee, because
	 * the fields are neither volatile nor guarded by a lock.
	 */
	public static int black = 2131099825;
	public static int black_20 = 2131099829;
	public static int black_30 = 2131099830;
	public static int black_40 = 2131099831;
	public static int black_50 = 2131099832;
	public static int black_6 = 2131099833;
	public static int black_70 = 2131099835;
	public static int black_88 = 2131099836;
	/**
	 * The number after the hue word is only part of the identifier. Nothing in the class relates
	 * one field to another, so each must be referenced by its exact name.
	 */
	public static int blue_gray_100 = 2131099837;
	public static int blue_gray_150 = 2131099838;
	public static int blue_gray_200 = 2131099839;
	public static int blue_gray_400 = 2131099841;
	public static int blue_gray_500 = 2131099842;
	public static int blue_gray_600 = 2131099843;
	public static int blue_gray_700 = 2131099844;
	public static int blue_gray_800 = 2131099845;
	public static int blue_gray_900 = 2131099846;
	public static int blue_gray_950 = 2131099847;
	public static int btn_dimbg = 2131099859;
	public static int bubble = 2131099860;
	/**
	 * neutral2 and neutral_2 are distinct fields with distinct values, as are neutral3 and
	 * neutral_3. Code that picks a field by a name built at run time, for example through
	 * reflection, must match the underscores exactly.
	 */
	public static int neutral = 2131100803;
	public static int neutral1 = 2131100804;
	public static int neutral2 = 2131100805;
	public static int neutral3 = 2131100806;
	public static int neutral4 = 2131100807;
	public static int neutral5 = 2131100808;
	public static int neutral6 = 2131100809;
	public static int neutral7 = 2131100810;
	public static int neutral9 = 2131100811;
	public static int neutral_2 = 2131100812;
	public static int neutral_3 = 2131100813;
	public static int neutral_32 = 2131100814;
	public static int neutral_4 = 2131100815;
	public static int neutral_52 = 2131100816;
	public static int neutral_6 = 2131100817;
	public static int neutral_72 = 2131100818;
	public static int neutral_8 = 2131100819;
	public static int page_dim_bg = 2131100828;
	/**
	 * primary1 and primary_1 are likewise separate fields with separate values, and
	 * primary_1_pressed is its own field, not derived from primary_1.
	 */
	public static int primary1 = 2131100830;
	public static int primary2 = 2131100831;
	public static int primary3 = 2131100832;
	public static int primary4 = 2131100833;
	public static int primary5 = 2131100834;
	public static int primary6 = 2131100835;
	public static int primary_1 = 2131100837;
	public static int primary_1_2 = 2131100838;
	public static int primary_1_3 = 2131100840;
	public static int primary_1_pressed = 2131100841;
	public static int primary_500 = 2131100844;
	public static int primary_500_30 = 2131100845;
	public static int primary_5_1 = 2131100846;
	public static int primary_5_2 = 2131100847;
	public static int primary_600 = 2131100848;
	public static int primary_7 = 2131100849;
	public static int primary_700 = 2131100850;
	public static int primary_750 = 2131100851;
	public static int primary_8 = 2131100852;
	public static int primary_800 = 2131100853;
	public static int primary_900 = 2131100854;
	public static int primary_dark_300 = 2131100855;
	public static int primary_dark_600 = 2131100856;
	public static int primary_dark_700 = 2131100857;
	public static int primary_dark_800 = 2131100858;
	public static int primary_dark_900 = 2131100859;
	public static int primary_dark_950 = 2131100860;
	public static int red = 2131100876;
	/**
	 * white and color_ffffff are distinct fields holding distinct values, so switching code from
	 * one name to the other changes which int is passed.
	 */
	public static int white = 2131101058;
	public static int white1 = 2131101059;
	public static int white2 = 2131101060;
	public static int white3 = 2131101061;
	public static int white4 = 2131101062;
	public static int white5 = 2131101063;
	public static int white6 = 2131101064;
	public static int white_15 = 2131101066;
	public static int white_20 = 2131101067;
	public static int white_40 = 2131101068;
	public static int white_60 = 2131101070;
	public static int white_80 = 2131101072;
	public static int yellow = 2131101076;
	/**
	 * Java accepts fields in any order and only enforces that each name is unique, so a field
	 * added outside name order still compiles.
	 */
	public static int alert_red = 2131099680;
	public static int base_background_focus = 2131099697;
	public static int base_bg_color = 2131099699;
	public static int base_dialog_btn_accent_color = 2131099709;
	public static int base_dialog_btn_color = 2131099710;
	public static int base_t_button = 2131099726;
	public static int base_t_button_bg = 2131099727;
	/**
	 * Names such as color_53585E and color_DBC405 mix upper-case letters in among lower-case ones.
	 * Java identifiers are case-sensitive, so a caller must match the case as declared.
	 */
	public static int color_007aff = 2131099916;
	public static int color_07333333 = 2131099917;
	public static int color_0c000000 = 2131099918;
	public static int color_0edc4b = 2131099919;
	public static int color_0f3470 = 2131099920;
	public static int color_142644 = 2131099921;
	public static int color_1692da = 2131099922;
	public static int color_19000000 = 2131099923;
	public static int color_1c3b63 = 2131099925;
	public static int color_1d222d = 2131099926;
	public static int color_1f6ac8 = 2131099927;
	public static int color_212528 = 2131099928;
	public static int color_213248 = 2131099929;
	public static int color_222222 = 2131099930;
	public static int color_23449a = 2131099931;
	public static int color_252b37 = 2131099932;
	public static int color_26ffffff = 2131099933;
	public static int color_2a80e5 = 2131099934;
	public static int color_2c3241 = 2131099935;
	public static int color_303030 = 2131099936;
	public static int color_33000000 = 2131099937;
	public static int color_333333 = 2131099938;
	public static int color_3fff0000 = 2131099939;
	public static int color_40000000 = 2131099940;
	public static int color_444444 = 2131099941;
	public static int color_4c000000 = 2131099942;
	public static int color_4f80ea = 2131099943;
	public static int color_515662 = 2131099944;
	public static int color_53585E = 2131099945;
	public static int color_55595d = 2131099946;
	public static int color_5a90f4 = 2131099948;
	public static int color_5c626b = 2131099949;
	public static int color_66000000 = 2131099950;
	public static int color_66ffffff = 2131099951;
	public static int color_7aa2fa = 2131099952;
	public static int color_80000000 = 2131099953;
	public static int color_80ffffff = 2131099954;
	public static int color_878a8c = 2131099955;
	public static int color_99000000 = 2131099957;
	public static int color_99434749 = 2131099958;
	public static int color_DBC405 = 2131099959;
	public static int color_E9EBEF = 2131099960;
	public static int color_F5F7FB = 2131099961;
	public static int color_adafb2 = 2131099962;
	public static int color_b3000000 = 2131099963;
	public static int color_b7ceff = 2131099964;
	public static int color_c0171b1d = 2131099965;
	public static int color_c2c2c2 = 2131099966;
	public static int color_c4c4c4 = 2131099967;
	public static int color_cccccc = 2131099968;
	public static int color_cyan = 2131099969;
	public static int color_d7e3f7 = 2131099970;
	public static int color_db1c0b = 2131099971;
	public static int color_e1e1e4 = 2131099972;
	public static int color_e4e4e4 = 2131099973;
	public static int color_e4edff = 2131099974;
	public static int color_f0f5ff = 2131099975;
	public static int color_f3f3f3 = 2131099976;
	public static int color_fad042 = 2131099977;
	public static int color_fae100 = 2131099978;
	public static int color_ffe100 = 2131099979;
	public static int color_ffffff = 2131099980;
	public static int color_transparent = 2131099984;
	public static int cool = 2131100001;
	public static int cool_05 = 2131100002;
	public static int cool_30 = 2131100003;
	public static int cool_38 = 2131100004;
	/**
	 * gray_n5 and gray_n6 follow the numbered gray fields and, like the rest, are plain ints with
	 * no link to gray_500 or any other field.
	 */
	public static int gray_100 = 2131100080;
	public static int gray_150 = 2131100081;
	public static int gray_200 = 2131100082;
	public static int gray_250 = 2131100083;
	public static int gray_300 = 2131100084;
	public static int gray_400 = 2131100085;
	public static int gray_50 = 2131100086;
	public static int gray_500 = 2131100087;
	public static int gray_500_38 = 2131100088;
	public static int gray_600 = 2131100089;
	public static int gray_650 = 2131100090;
	public static int gray_700 = 2131100091;
	public static int gray_750 = 2131100092;
	public static int gray_800 = 2131100093;
	public static int gray_900 = 2131100094;
	public static int gray_n5 = 2131100095;
	public static int gray_n6 = 2131100096;
	public static int list_divider_color = 2131100143;
	/**
	 * Each field stands alone. Removing or renaming one breaks direct references, which the
	 * compiler reports, and any lookup by name at run time, which fails only when that code runs.
	 */
	public static int message = 2131100741;
}
