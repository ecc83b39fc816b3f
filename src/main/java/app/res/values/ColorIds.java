/*
 * Maps color names to integer identifiers in public static int fields, so other code can name a
 * color instead of repeating its number. The fields are not final, so each value is read from the
 * field at run time rather than copied into callers at compile time, and any code could reassign
 * it. The unused suppression stops warnings about fields that nothing reads. Groups run from base
 * and dialog colors through black shades, valet screen colors, a primary palette, hex-named
 * colors, and the blue gray, gray, neutral and white scales.
 */
package app.res.values;

/**
 * Color 일단 이렇게 관리 합니다.
 **/

@SuppressWarnings("unused")
public final class ColorIds {
    /**
     * base_dialog_btn_accent_color (2131099709) is numbered one below base_dialog_btn_color
     * (2131099710) although it is declared after it; in the pairs traced in this class, the
     * numbers rise with the names' character order, not with the line order.
     */
    public static int base_background_focus                     = 2131099697;
    public static int base_bg_color                             = 2131099699;
    public static int base_dialog_btn_color                     = 2131099710;
    public static int base_dialog_btn_accent_color              = 2131099709;

    /**
     * bg_black_a70, bg_black_aB4 and bg_black_aCD take 2131099749, 2131099751 and 2131099753,
     * rising with their suffixes in character order (7, then B, then C).
     */
    public static int color_0c000000                            = 2131099918;
    public static int bg_black_aCD                              = 2131099753;
    public static int bg_black_aB4                              = 2131099751;
    public static int bg_black_a70                              = 2131099749;
    public static int color_transparent                         = 2131099984;
    public static int color_19000000                            = 2131099923;
    public static int color_b3000000                            = 2131099963;

    public static int  valet_main_activity_background           = 2131101047; // Valet 메인 화면 배경 색상
    /**
     * The activated-description and deactivated-background reservation colors follow the valet
     * main background directly, giving three consecutive values from 2131101047 to 2131101049.
     */
    public static int  valet_main_reservation_item_activated_desc = 2131101048;
    public static int  valet_main_reservation_item_deactivated_background = 2131101049;

    public static int  bg_white                                 = 2131099817;
    public static int  bg_grey2                                 = 2131099792;
    public static int  bg_ripple                                = 2131099815;
    public static int  bg_blue1                                 = 2131099756;
    /**
     * Palette values are not contiguous: primary_1 is 2131100837 but primary_1_pressed is
     * 2131100841. A new entry therefore can't be numbered by adding one to its neighbor.
     */
    public static int  primary_1                                = 2131100837;
    public static int  primary_1_pressed                        = 2131100841;
    public static int  primary_500                              = 2131100844;
    public static int  primary_600                              = 2131100848;
    public static int  primary_700                              = 2131100850;
    public static int  primary_750                              = 2131100851;
    public static int  primary_800                              = 2131100853;
    public static int  primary_900                              = 2131100854;
    /**
     * The six primary_dark entries, 300 through 950, run consecutively from 2131100855 to
     * 2131100860, directly after primary_900 at 2131100854.
     */
    public static int  primary_dark_300                         = 2131100855;
    public static int  primary_dark_600                         = 2131100856;
    public static int  primary_dark_700                         = 2131100857;
    public static int  primary_dark_800                         = 2131100858;
    public static int  primary_dark_900                         = 2131100859;
    public static int  primary_dark_950                         = 2131100860;
    public static int  color_fad042                             = 2131099977;
    public static int  color_fae100                             = 2131099978;
    public static int  color_ffe100                             = 2131099979;
    public static int  color_1f6ac8                             = 2131099927;
    public static int  color_7aa2fa                             = 2131099952;
    public static int  color_4f80ea                             = 2131099943;
    public static int  color_5a90f4                             = 2131099948;
    public static int  color_1692da                             = 2131099922;
    public static int  color_b7ceff                             = 2131099964;
    /**
     * color_33000000 (2131099937) is numbered just below color_333333 (2131099938), matching
     * character order after the shared 33 prefix, where 0 sorts before 3.
     */
    public static int  color_333333                             = 2131099938;
    public static int  color_33000000                             = 2131099937;
    public static int  color_2c3241                             = 2131099935;
    public static int  color_e1e1e4                             = 2131099972;
    public static int  color_515662                             = 2131099944;
    public static int  color_252b37                             = 2131099932;
    public static int  color_878a8c                             = 2131099955;
    public static int  color_66ffffff                                 = 2131099951;
    public static int  color_26ffffff                                 = 2131099933;
    public static int  color_e4edff                             = 2131099974;

    public static int  color_cccccc                             = 2131099968;
    public static int  color_444444                             = 2131099941;

    /**
     * The blue gray scale is declared from 900 downward but numbered upward from 100.
     * blue_gray_100 is 2131099837, 150 is 2131099838 and 950 is 2131099847, so 150, though
     * declared near the end, sits between 100 and 200.
     */
    public static int blue_gray_900                             = 2131099846;
    public static int blue_gray_800                             = 2131099845;
    public static int blue_gray_700                             = 2131099844;
    public static int blue_gray_600                             = 2131099843;
    public static int blue_gray_500                             = 2131099842;
    public static int blue_gray_200                             = 2131099839;
    public static int blue_gray_100                             = 2131099837;
    public static int blue_gray_150                             = 2131099838;
    public static int blue_gray_400                             = 2131099841;
    public static int blue_gray_950                             = 2131099847;

    public static int red                                       = 2131100876;
    public static int yellow                                    = 2131101076;

    public static int black                                     = 2131099825;
    public static int black_20                                  = 2131099829;
    public static int black_40                                  = 2131099831;
    public static int black_50                                  = 2131099832;
    public static int cool                                      = 2131100001;
    public static int cool_30                                   = 2131100003;
    /**
     * gray_50 (2131100086) falls between gray_400 (2131100085) and gray_500 (2131100087).
     * Comparing names character by character puts 50 after 400 and before 500.
     */
    public static int gray_150                                  = 2131100081;
    public static int gray_100                                  = 2131100080;
    public static int gray_200                                  = 2131100082;
    public static int gray_250                                  = 2131100083;
    public static int gray_300                                  = 2131100084;
    public static int gray_500                                  = 2131100087;
    public static int gray_500_38                               = 2131100088;
    public static int gray_600                                  = 2131100089;
    public static int gray_700                                  = 2131100091;
    public static int gray_800                                  = 2131100093;
    public static int gray_900                                  = 2131100094;
    public static int gray_400                                  = 2131100085;
    public static int neutral                                   = 2131100803;
    /**
     * The same ordering applies to the neutral scale: neutral_3 (2131100813), neutral_32
     * (2131100814) and neutral_4 (2131100815), because 32 shares the prefix 3 and sorts before 4.
     */
    public static int neutral_3                                 = 2131100813;
    public static int neutral_32                                = 2131100814;
    public static int neutral_4                                 = 2131100815;
    public static int neutral_52                                = 2131100816;
    public static int neutral_72                                = 2131100818;
    public static int neutral_8                                 = 2131100819;
    public static int gray_50                                   = 2131100086;

    public static int color_db1c0b                              = 2131099971;
    public static int cool_38                                   = 2131100004;
    /**
     * The white scale runs white 2131101058, white_15 2131101066, white_60 2131101070 and white_72
     * 2131101071. white_80, declared much later, takes the next value, 2131101072.
     */
    public static int white                                     = 2131101058;
    public static int white_15                                  = 2131101066;
    public static int white_60                                  = 2131101070;
    public static int white_72                                  = 2131101071;
    public static int color_303030                              = 2131099936;
    public static int black_88                                  = 2131099836;

    public static int color_2a80e5                              = 2131099934;

    /**
     * Java identifiers are case-sensitive, so this field must be written with the uppercase
     * letters exactly as declared; a lowercase spelling names no field here.
     */
    public static int color_95A3C0                              = 2131099956;
    public static int color_5c626b                              = 2131099949;
    public static int color_1d222d                              = 2131099926;
    public static int color_222222                              = 2131099930;
    public static int color_80000000                            = 2131099953;
    public static int color_c2c2c2                              = 2131099966;
    public static int color_55595d                              = 2131099946;
    public static int color_c0171b1d                            = 2131099965;
    public static int color_0f3470                              = 2131099920;
    public static int color_212528                              = 2131099928;

    public static int color_f0f5ff = 2131099975;
    public static int color_d7e3f7 = 2131099970;
    public static int color_007aff = 2131099916;
    /**
     * color_F5F7FB (2131099961) and color_DBC405 (2131099959) are numbered below color_adafb2
     * (2131099962), because uppercase letters come before lowercase ones in character order.
     */
    public static int color_F5F7FB = 2131099961;
    public static int color_DBC405 = 2131099959;

    public static int color_adafb2 = 2131099962;
    public static int color_99434749 = 2131099958;

    public static int color_40000000 = 2131099940;
    public static int color_4c000000 = 2131099942;
    public static int color_66000000 = 2131099950;
    public static int color_99000000 = 2131099957;
    public static int color_07333333 = 2131099917;
    public static int color_3fff0000 = 2131099939;

    public static int color_c4c4c4 = 2131099967;
    public static int color_cyan = 2131099969;

    /**
     * list_divider_color (2131100143) is numbered away from the hex-named colors around it.
     */
    public static int list_divider_color = 2131100143;

    /**
     * color_ffffff (2131099980) and white are separate fields with different values, 2131099980
     * and 2131101058. Switching a caller from one to the other changes which identifier it reads.
     */
    public static int color_ffffff = 2131099980;
    public static int white_80 = 2131101072;

}
