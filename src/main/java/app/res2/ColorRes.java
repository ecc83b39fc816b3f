/*
 * Maps names to integer identifiers, one public static int field each, with names grouped by
 * prefixes such as bg_, stroke_ and text_. Callers read the fields by name. Because the fields are
 * not final, the Java compiler does not inline them: a reassignment made at run time is seen by
 * later reads, and none of them can appear as a switch case label. Values increase in declaration
 * order but leave gaps, some of them wide.
 */
package app.res2;

public final class ColorRes {
  /**
   * base_list_background (2131099718) and base_text_color (2131099729) are eleven apart, so even
   * neighbouring ids are not consecutive and must be looked up by name, never computed.
   */
  public static int base_list_background = 2131099718;

  public static int base_text_color = 2131099729;

  /**
   * The six beehive_default_color fields take consecutive ids 2131099734 to 2131099739. The class
   * does not keep such runs as a rule, as the jump to bg_1E88E5 at 2131099743 shows.
   */
  public static int beehive_default_color = 2131099734;

  public static int beehive_default_color_green = 2131099735;

  public static int beehive_default_color_mint = 2131099736;

  public static int beehive_default_color_pink = 2131099737;

  public static int beehive_default_color_purple = 2131099738;

  public static int beehive_default_color_yellow = 2131099739;

  /**
   * The hex-like text in a name such as bg_1E88E5 is only part of the name; the field holds the id
   * 2131099743, not that number.
   */
  public static int bg_1E88E5 = 2131099743;

  public static int bg_808080 = 2131099745;

  public static int bg_black = 2131099746;

  public static int bg_black2 = 2131099747;

  public static int bg_black3 = 2131099748;

  /**
   * bg_black_alpha_70 is 2131099754, six past bg_black3 at 2131099748, so ids between them are
   * skipped.
   */
  public static int bg_black_alpha_70 = 2131099754;

  public static int bg_blue1 = 2131099756;

  /**
   * Names sort as text, so bg_blue10 (2131099757) sits before bg_blue2 (2131099762). The digit in
   * a name gives no way to find the id for the next or previous number.
   */
  public static int bg_blue10 = 2131099757;

  public static int bg_blue10_alpha7f = 2131099758;

  public static int bg_blue11 = 2131099759;

  public static int bg_blue12 = 2131099760;

  public static int bg_blue13 = 2131099761;

  public static int bg_blue2 = 2131099762;

  public static int bg_blue3 = 2131099763;

  public static int bg_blue5 = 2131099764;

  public static int bg_blue6 = 2131099765;

  public static int bg_blue7 = 2131099766;

  public static int bg_blue8 = 2131099767;

  public static int bg_blue9 = 2131099768;

  public static int bg_blue_1a72df = 2131099769;

  public static int bg_blue_205ba4 = 2131099770;

  public static int bg_blue_2361ad = 2131099771;

  public static int bg_blue_253041 = 2131099772;

  public static int bg_blue_2d79d8 = 2131099773;

  public static int bg_blue_3183ea = 2131099774;

  public static int bg_blue_3f84db = 2131099775;

  public static int bg_blue_alpha_10 = 2131099776;

  public static int bg_dest_section_view_select = 2131099777;

  /**
   * bg_green1 is 2131099779, two past bg_dest_section_view_select at 2131099777, so even adjacent
   * declarations can skip a value.
   */
  public static int bg_green1 = 2131099779;

  public static int bg_green2 = 2131099780;

  public static int bg_grey1 = 2131099781;

  /**
   * bg_grey1 to bg_grey20 fill 2131099781 to 2131099800 with no gap, but in text order: bg_grey2
   * is 2131099792, after bg_grey19 at 2131099791.
   */
  public static int bg_grey10 = 2131099782;

  public static int bg_grey11 = 2131099783;

  public static int bg_grey12 = 2131099784;

  public static int bg_grey13 = 2131099785;

  public static int bg_grey14 = 2131099786;

  public static int bg_grey15 = 2131099787;

  public static int bg_grey16 = 2131099788;

  public static int bg_grey17 = 2131099789;

  public static int bg_grey18 = 2131099790;

  public static int bg_grey19 = 2131099791;

  public static int bg_grey2 = 2131099792;

  public static int bg_grey20 = 2131099793;

  public static int bg_grey3 = 2131099794;

  public static int bg_grey4 = 2131099795;

  public static int bg_grey5 = 2131099796;

  public static int bg_grey6 = 2131099797;

  public static int bg_grey7 = 2131099798;

  public static int bg_grey8 = 2131099799;

  public static int bg_grey9 = 2131099800;

  public static int bg_grey_7ff1f2f4 = 2131099801;

  public static int bg_grey_b2888888 = 2131099802;

  public static int bg_grey_b4b4c4 = 2131099803;

  public static int bg_grey_b6b6b6 = 2131099804;

  public static int bg_grey_cccccc = 2131099805;

  public static int bg_grey_f3f5f8 = 2131099806;

  public static int bg_grey_f4f4f4 = 2131099807;

  public static int bg_grey_f5f5f7 = 2131099808;

  public static int bg_grey_f5f5fa = 2131099809;

  public static int bg_grey_f6f6f6 = 2131099810;

  public static int bg_purple1 = 2131099811;

  public static int bg_red1 = 2131099812;

  public static int bg_red2 = 2131099813;

  public static int bg_red3 = 2131099814;

  public static int bg_ripple = 2131099815;

  public static int bg_ripple_n = 2131099816;

  public static int bg_white = 2131099817;

  public static int bg_white1 = 2131099818;

  public static int bg_white10 = 2131099819;

  public static int bg_white_alpha_10 = 2131099820;

  public static int bg_yellow1 = 2131099821;

  public static int bg_yellow2 = 2131099822;

  public static int bg_yellow3 = 2131099823;

  public static int bg_yellow4 = 2131099824;

  /**
   * black_10 at 2131099828 is followed by color_grey at 2131099981, a gap of 153, the widest up to
   * this point in the class.
   */
  public static int black_10 = 2131099828;

  public static int color_grey = 2131099981;

  public static int color_grey_979797 = 2131099982;

  public static int color_grey_f6f6f6 = 2131099983;

  public static int current_position = 2131100005;

  public static int delete_btn_red = 2131100010;

  /**
   * drive_n_neutral1 to drive_n_neutral6 are consecutive (2131100054 to 2131100059). The primary
   * entries continue straight on at 2131100060 to 2131100062, even though their name suffixes go
   * 2, 3, 6.
   */
  public static int drive_n_neutral1 = 2131100054;

  public static int drive_n_neutral2 = 2131100055;

  public static int drive_n_neutral3 = 2131100056;

  public static int drive_n_neutral4 = 2131100057;

  public static int drive_n_neutral5 = 2131100058;

  public static int drive_n_neutral6 = 2131100059;

  public static int drive_n_primary2 = 2131100060;

  public static int drive_n_primary3 = 2131100061;

  public static int drive_n_primary6 = 2131100062;

  /**
   * kn_bg_grey_f4f4f4 (2131100138) and bg_grey_f4f4f4 (2131099807) end in the same text but are
   * separate fields with different ids, so reassigning one leaves the other unchanged.
   */
  public static int kn_bg_grey_f4f4f4 = 2131100138;

  /**
   * multiroute_text lands at 2131100799, 661 past the previous id.
   */
  public static int multiroute_text = 2131100799;

  public static int primary_1_24 = 2131100839;

  public static int red_24 = 2131100877;

  public static int seekbar_blue1 = 2131100892;

  public static int seekbar_blue2 = 2131100893;

  public static int selector_text_bluegray950_cool = 2131100896;

  /**
   * The stroke_ fields run without a gap from stroke_black1 at 2131100902 to stroke_yellow1 at
   * 2131100937, 36 ids in declaration order.
   */
  public static int stroke_black1 = 2131100902;

  public static int stroke_black2 = 2131100903;

  public static int stroke_black3 = 2131100904;

  public static int stroke_black4 = 2131100905;

  public static int stroke_black5 = 2131100906;

  public static int stroke_black_alpha_14 = 2131100907;

  public static int stroke_black_alpha_1e = 2131100908;

  public static int stroke_blue1 = 2131100909;

  public static int stroke_blue2 = 2131100910;

  public static int stroke_blue3 = 2131100911;

  public static int stroke_blue4 = 2131100912;

  public static int stroke_grey1 = 2131100913;

  public static int stroke_grey10 = 2131100914;

  public static int stroke_grey11 = 2131100915;

  public static int stroke_grey12 = 2131100916;

  public static int stroke_grey13 = 2131100917;

  public static int stroke_grey14 = 2131100918;

  public static int stroke_grey15 = 2131100919;

  public static int stroke_grey16 = 2131100920;

  public static int stroke_grey2 = 2131100921;

  public static int stroke_grey3 = 2131100922;

  public static int stroke_grey4 = 2131100923;

  public static int stroke_grey5 = 2131100924;

  public static int stroke_grey6 = 2131100925;

  public static int stroke_grey7 = 2131100926;

  public static int stroke_grey8 = 2131100927;

  public static int stroke_grey9 = 2131100928;

  public static int stroke_grey_514040 = 2131100929;

  public static int stroke_grey_939393 = 2131100930;

  public static int stroke_grey_c0c0cc = 2131100931;

  public static int stroke_grey_c2c4c6 = 2131100932;

  public static int stroke_grey_dadada = 2131100933;

  public static int stroke_grey_e3e2e5 = 2131100934;

  public static int stroke_grey_e4e7e9 = 2131100935;

  public static int stroke_white_alpha_20 = 2131100936;

  public static int stroke_yellow1 = 2131100937;

  /**
   * text_black1 opens the text_ group at 2131100955, 18 past stroke_yellow1.
   */
  public static int text_black1 = 2131100955;

  public static int text_black2 = 2131100956;

  public static int text_black3 = 2131100957;

  public static int text_black4 = 2131100958;

  public static int text_black_222222 = 2131100959;

  public static int text_black_333639 = 2131100960;

  public static int text_black_3d3d41 = 2131100961;

  public static int text_black_3f3f3f = 2131100962;

  public static int text_black_42445c = 2131100963;

  public static int text_black_424755 = 2131100964;

  public static int text_blue1 = 2131100965;

  public static int text_blue2 = 2131100966;

  public static int text_blue3 = 2131100967;

  public static int text_blue4 = 2131100968;

  public static int text_blue5 = 2131100969;

  public static int text_blue6 = 2131100970;

  public static int text_blue_1070e9 = 2131100971;

  public static int text_blue_196dd7 = 2131100972;

  public static int text_blue_1b4372 = 2131100973;

  public static int text_blue_257eec = 2131100974;

  public static int text_blue_2988ff = 2131100975;

  public static int text_blue_3183ea = 2131100976;

  public static int text_blue_3d7dcc = 2131100977;

  public static int text_blue_5093e6 = 2131100978;

  public static int text_blue_62a0ef = 2131100979;

  /**
   * The text_color_ fields sit inside the text_ run at 2131100980 to 2131100983, between the
   * text_blue and text_grey entries.
   */
  public static int text_color_black = 2131100980;

  public static int text_color_blue_2988ff = 2131100981;

  public static int text_color_grey = 2131100982;

  public static int text_color_grey_6f6f6f = 2131100983;

  /**
   * text_grey1 to text_grey17 are numbered in text order, so text_grey2 (2131100993) comes right
   * after text_grey17 (2131100992).
   */
  public static int text_grey1 = 2131100984;

  public static int text_grey10 = 2131100985;

  public static int text_grey11 = 2131100986;

  public static int text_grey12 = 2131100987;

  public static int text_grey13 = 2131100988;

  public static int text_grey14 = 2131100989;

  public static int text_grey15 = 2131100990;

  public static int text_grey16 = 2131100991;

  public static int text_grey17 = 2131100992;

  public static int text_grey2 = 2131100993;

  public static int text_grey3 = 2131100994;

  public static int text_grey4 = 2131100995;

  public static int text_grey5 = 2131100996;

  public static int text_grey6 = 2131100997;

  public static int text_grey7 = 2131100998;

  public static int text_grey8 = 2131100999;

  public static int text_grey9 = 2131101000;

  public static int text_grey_444444 = 2131101001;

  public static int text_grey_4f4f4f = 2131101002;

  public static int text_grey_555555 = 2131101003;

  public static int text_grey_565c63 = 2131101004;

  public static int text_grey_5e6165 = 2131101005;

  public static int text_grey_606974 = 2131101006;

  public static int text_grey_606974_50 = 2131101007;

  public static int text_grey_666666 = 2131101008;

  public static int text_grey_686f77 = 2131101009;

  public static int text_grey_6b6b6b = 2131101010;

  public static int text_grey_717377 = 2131101011;

  public static int text_grey_7c7c7c = 2131101012;

  public static int text_grey_888888 = 2131101013;

  public static int text_grey_949494 = 2131101014;

  public static int text_grey_a5a5a5 = 2131101015;

  public static int text_grey_a9a9a9 = 2131101016;

  public static int text_grey_b3b3b3 = 2131101017;

  public static int text_grey_c5c7c9 = 2131101018;

  public static int text_grey_cccccc = 2131101019;

  /**
   * text_red1 is 2131101022 while text_grey_cccccc just above is 2131101019. Two ids are skipped,
   * so the red entries can't be found by counting on from the grey ones.
   */
  public static int text_red1 = 2131101022;

  public static int text_red2 = 2131101023;

  public static int text_red3 = 2131101024;

  public static int text_red90 = 2131101025;

  public static int text_red_d13c3c = 2131101026;

  /**
   * text_white (2131101028) likewise skips one id after text_red_d13c3c (2131101026).
   */
  public static int text_white = 2131101028;

  public static int text_white_al_19 = 2131101029;

  public static int text_white_al_50 = 2131101030;

  public static int text_white_alpha_36 = 2131101031;

  public static int text_white_alpha_70 = 2131101032;

  public static int text_yellow1 = 2131101033;

  public static int text_yellow2 = 2131101034;

  public static int text_yellow3 = 2131101035;

  public static int text_yellow4 = 2131101036;

  /**
   * The five traffic_ fields hold 2131101041 to 2131101045 in a row.
   */
  public static int traffic_blue = 2131101041;

  public static int traffic_none = 2131101042;

  public static int traffic_orange = 2131101043;

  public static int traffic_red = 2131101044;

  public static int traffic_yellow = 2131101045;

  /**
   * white_10, the last field, holds the largest id here, 2131101065. Every value in this class
   * stays below Integer.MAX_VALUE (2147483647), so each is a positive int.
   */
  public static int white_10 = 2131101065;
}
