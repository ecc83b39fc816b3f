/*
 * Holds a flat table of int IDs for lane, sign and arrow images. Each family is grouped under a
 * name prefix, and the class has no methods, so callers read a field by name and get its number.
 * Within each prefix the names run in string order, and across the whole class the values climb in
 * that same name order, mostly by one per field. Several prefixes repeat a suffix list, but the
 * lists are not always identical, so a suffix found under one prefix can be absent under another.
 * None of the fields is final, so none is a constant expression: a switch cannot use one as a case
 * label, and every read fetches whatever the static field holds at that moment.
 */
package app.navigation.drawable;

/** 차선, 사인, 화살표 이미지의 drawable 리소스 ID */
public final class LaneSignDrawableIds {
    /**
     * First field of the aa_img_lane_ run, which has 158 fields running without a gap from
     * 2131232100 here to 2131232257 at aa_img_lane_under_1. Its suffix list and order match the
     * img_lane_ run exactly, so each pair of matching names differs by a fixed 2574. For example,
     * aa_img_lane_10_0 is 2131232100 and img_lane_10_0 is 2131232100 + 2574 = 2131234674. Adding
     * or removing a suffix in only one of the two runs would shift every later value in that run
     * and break the fixed step.
     */
    public static int aa_img_lane_10_0 = 2131232100;
    public static int aa_img_lane_10_2 = 2131232101;
    public static int aa_img_lane_10_4 = 2131232102;
    public static int aa_img_lane_11_0 = 2131232103;
    public static int aa_img_lane_11_1 = 2131232104;
    public static int aa_img_lane_11_2 = 2131232105;
    public static int aa_img_lane_11_4 = 2131232106;
    /**
     * Every numbered lane group in this run has a _0 field plus at least one field with a higher
     * second number, and the second number here is always between 0 and 6. No code in this class
     * relates one field of a group to another, so the group only shows in the names and in the
     * adjacent values.
     */
    public static int aa_img_lane_12_0 = 2131232107;
    public static int aa_img_lane_12_3 = 2131232108;
    public static int aa_img_lane_12_4 = 2131232109;
    public static int aa_img_lane_13_0 = 2131232110;
    public static int aa_img_lane_13_1 = 2131232111;
    public static int aa_img_lane_13_3 = 2131232112;
    public static int aa_img_lane_13_4 = 2131232113;
    public static int aa_img_lane_14_0 = 2131232114;
    public static int aa_img_lane_14_2 = 2131232115;
    public static int aa_img_lane_14_3 = 2131232116;
    public static int aa_img_lane_14_4 = 2131232117;
    /**
     * The 15_ group holds five fields, suffixes 0 to 4, with consecutive values 2131232118 to
     * 2131232122. The 39_, 43_, 58_ and 60_ groups also hold five fields each, but with different
     * second numbers.
     */
    public static int aa_img_lane_15_0 = 2131232118;
    public static int aa_img_lane_15_1 = 2131232119;
    public static int aa_img_lane_15_2 = 2131232120;
    public static int aa_img_lane_15_3 = 2131232121;
    public static int aa_img_lane_15_4 = 2131232122;
    /**
     * From the 16_ group up to the 26_ group, every group has a _5 field and no _6. Every group
     * from 32_ upward has a _6 field. Groups 8_ to 15_ stop at _4, and groups 1_ to 7_ stop at _1,
     * _2 or _3. This holds in both lane runs.
     */
    public static int aa_img_lane_16_0 = 2131232123;
    public static int aa_img_lane_16_5 = 2131232124;
    public static int aa_img_lane_17_0 = 2131232125;
    public static int aa_img_lane_17_1 = 2131232126;
    public static int aa_img_lane_17_5 = 2131232127;
    public static int aa_img_lane_18_0 = 2131232128;
    public static int aa_img_lane_18_2 = 2131232129;
    public static int aa_img_lane_18_5 = 2131232130;
    public static int aa_img_lane_19_0 = 2131232131;
    public static int aa_img_lane_19_1 = 2131232132;
    public static int aa_img_lane_19_2 = 2131232133;
    public static int aa_img_lane_19_5 = 2131232134;
    /**
     * aa_img_lane_1_0 lands between the 19_ and 20_ groups because the names sort as strings and
     * '_' sorts after every digit. At the second character '9' < '_', so "19_5" comes before
     * "1_0", and at the first character '1' < '2', so "1_1" comes before "20_0". The values
     * therefore do not follow the first number numerically: aa_img_lane_1_0 (2131232135) is one
     * above aa_img_lane_19_5 (2131232134).
     */
    public static int aa_img_lane_1_0 = 2131232135;
    public static int aa_img_lane_1_1 = 2131232136;
    public static int aa_img_lane_20_0 = 2131232137;
    public static int aa_img_lane_20_3 = 2131232138;
    public static int aa_img_lane_20_5 = 2131232139;
    public static int aa_img_lane_22_0 = 2131232140;
    public static int aa_img_lane_22_2 = 2131232141;
    public static int aa_img_lane_22_3 = 2131232142;
    public static int aa_img_lane_22_5 = 2131232143;
    public static int aa_img_lane_24_0 = 2131232144;
    public static int aa_img_lane_24_4 = 2131232145;
    public static int aa_img_lane_24_5 = 2131232146;
    public static int aa_img_lane_25_0 = 2131232147;
    public static int aa_img_lane_25_1 = 2131232148;
    public static int aa_img_lane_25_4 = 2131232149;
    public static int aa_img_lane_25_5 = 2131232150;
    public static int aa_img_lane_26_0 = 2131232151;
    public static int aa_img_lane_26_2 = 2131232152;
    public static int aa_img_lane_26_4 = 2131232153;
    public static int aa_img_lane_26_5 = 2131232154;
    /**
     * The same string ordering puts the 2_ group after 26_5 and before 32_0. The 3_ group sits
     * after 39_6, the 4_ group after 48_6, the 5_ group after 58_6, and 6_ through 9_ at the end
     * of the numbered part.
     */
    public static int aa_img_lane_2_0 = 2131232155;
    public static int aa_img_lane_2_2 = 2131232156;
    /**
     * No 21_, 23_, 27_ to 31_, 35_, 37_, 45_ to 47_, 49_, 51_, 53_ to 55_, 57_ or 59_ group
     * appears in this run or in img_lane_, so a first number is only valid if a field with that
     * prefix exists here.
     */
    public static int aa_img_lane_32_0 = 2131232157;
    public static int aa_img_lane_32_6 = 2131232158;
    public static int aa_img_lane_33_0 = 2131232159;
    public static int aa_img_lane_33_1 = 2131232160;
    public static int aa_img_lane_33_6 = 2131232161;
    public static int aa_img_lane_34_0 = 2131232162;
    public static int aa_img_lane_34_2 = 2131232163;
    public static int aa_img_lane_34_6 = 2131232164;
    public static int aa_img_lane_36_0 = 2131232165;
    public static int aa_img_lane_36_3 = 2131232166;
    public static int aa_img_lane_36_6 = 2131232167;
    public static int aa_img_lane_38_0 = 2131232168;
    public static int aa_img_lane_38_2 = 2131232169;
    public static int aa_img_lane_38_3 = 2131232170;
    public static int aa_img_lane_38_6 = 2131232171;
    public static int aa_img_lane_39_0 = 2131232172;
    public static int aa_img_lane_39_1 = 2131232173;
    public static int aa_img_lane_39_2 = 2131232174;
    public static int aa_img_lane_39_3 = 2131232175;
    public static int aa_img_lane_39_6 = 2131232176;
    public static int aa_img_lane_3_0 = 2131232177;
    public static int aa_img_lane_3_1 = 2131232178;
    public static int aa_img_lane_3_2 = 2131232179;
    public static int aa_img_lane_40_0 = 2131232180;
    public static int aa_img_lane_40_4 = 2131232181;
    public static int aa_img_lane_40_6 = 2131232182;
    public static int aa_img_lane_41_0 = 2131232183;
    public static int aa_img_lane_41_1 = 2131232184;
    public static int aa_img_lane_41_4 = 2131232185;
    public static int aa_img_lane_41_6 = 2131232186;
    public static int aa_img_lane_42_0 = 2131232187;
    public static int aa_img_lane_42_2 = 2131232188;
    public static int aa_img_lane_42_4 = 2131232189;
    public static int aa_img_lane_42_6 = 2131232190;
    public static int aa_img_lane_43_0 = 2131232191;
    public static int aa_img_lane_43_1 = 2131232192;
    public static int aa_img_lane_43_2 = 2131232193;
    public static int aa_img_lane_43_4 = 2131232194;
    public static int aa_img_lane_43_6 = 2131232195;
    public static int aa_img_lane_44_0 = 2131232196;
    public static int aa_img_lane_44_3 = 2131232197;
    public static int aa_img_lane_44_4 = 2131232198;
    public static int aa_img_lane_44_6 = 2131232199;
    public static int aa_img_lane_48_0 = 2131232200;
    public static int aa_img_lane_48_5 = 2131232201;
    public static int aa_img_lane_48_6 = 2131232202;
    /**
     * aa_img_lane_4_0 (2131232203) follows aa_img_lane_48_6 (2131232202) and precedes
     * aa_img_lane_50_0 (2131232205), with aa_img_lane_4_3 taking the value in between. This is the
     * same string-order rule, with "4_" sorting after "48" and before "50".
     */
    public static int aa_img_lane_4_0 = 2131232203;
    public static int aa_img_lane_4_3 = 2131232204;
    public static int aa_img_lane_50_0 = 2131232205;
    public static int aa_img_lane_50_2 = 2131232206;
    public static int aa_img_lane_50_5 = 2131232207;
    public static int aa_img_lane_50_6 = 2131232208;
    public static int aa_img_lane_52_0 = 2131232209;
    public static int aa_img_lane_52_3 = 2131232210;
    public static int aa_img_lane_52_5 = 2131232211;
    public static int aa_img_lane_52_6 = 2131232212;
    public static int aa_img_lane_56_0 = 2131232213;
    public static int aa_img_lane_56_4 = 2131232214;
    public static int aa_img_lane_56_5 = 2131232215;
    public static int aa_img_lane_56_6 = 2131232216;
    public static int aa_img_lane_58_0 = 2131232217;
    public static int aa_img_lane_58_2 = 2131232218;
    public static int aa_img_lane_58_4 = 2131232219;
    public static int aa_img_lane_58_5 = 2131232220;
    public static int aa_img_lane_58_6 = 2131232221;
    public static int aa_img_lane_5_0 = 2131232222;
    public static int aa_img_lane_5_1 = 2131232223;
    public static int aa_img_lane_5_3 = 2131232224;
    public static int aa_img_lane_60_0 = 2131232225;
    public static int aa_img_lane_60_3 = 2131232226;
    public static int aa_img_lane_60_4 = 2131232227;
    public static int aa_img_lane_60_5 = 2131232228;
    public static int aa_img_lane_60_6 = 2131232229;
    public static int aa_img_lane_6_0 = 2131232230;
    public static int aa_img_lane_6_2 = 2131232231;
    public static int aa_img_lane_6_3 = 2131232232;
    public static int aa_img_lane_7_0 = 2131232233;
    public static int aa_img_lane_7_1 = 2131232234;
    public static int aa_img_lane_7_2 = 2131232235;
    public static int aa_img_lane_7_3 = 2131232236;
    public static int aa_img_lane_8_0 = 2131232237;
    public static int aa_img_lane_8_4 = 2131232238;
    public static int aa_img_lane_9_0 = 2131232239;
    public static int aa_img_lane_9_1 = 2131232240;
    public static int aa_img_lane_9_4 = 2131232241;
    /**
     * The word suffixes bus, dash, dot, over, pc, pl, pr and under each come as exactly a _0 and
     * _1 pair. They begin with letters, which sort after digits, so they close the run.
     * aa_img_lane_under_1 at 2131232257 is its last value.
     */
    public static int aa_img_lane_bus_0 = 2131232242;
    public static int aa_img_lane_bus_1 = 2131232243;
    public static int aa_img_lane_dash_0 = 2131232244;
    public static int aa_img_lane_dash_1 = 2131232245;
    public static int aa_img_lane_dot_0 = 2131232246;
    public static int aa_img_lane_dot_1 = 2131232247;
    public static int aa_img_lane_over_0 = 2131232248;
    public static int aa_img_lane_over_1 = 2131232249;
    public static int aa_img_lane_pc_0 = 2131232250;
    public static int aa_img_lane_pc_1 = 2131232251;
    public static int aa_img_lane_pl_0 = 2131232252;
    public static int aa_img_lane_pl_1 = 2131232253;
    public static int aa_img_lane_pr_0 = 2131232254;
    public static int aa_img_lane_pr_1 = 2131232255;
    public static int aa_img_lane_under_0 = 2131232256;
    public static int aa_img_lane_under_1 = 2131232257;
    /**
     * Start of the aa_img_sign_ run, which covers 2131232258 to 2131232301 without a gap. The
     * suffix 00 sorts before 1000, and the four-digit suffixes follow in string order. Unlike the
     * two lane runs, this suffix list does not match img_sign_, so no fixed offset links the two
     * sign runs.
     */
    public static int aa_img_sign_00 = 2131232258;
    public static int aa_img_sign_1000 = 2131232259;
    public static int aa_img_sign_1001 = 2131232260;
    public static int aa_img_sign_1002 = 2131232261;
    public static int aa_img_sign_1003 = 2131232262;
    public static int aa_img_sign_1004 = 2131232263;
    public static int aa_img_sign_1005 = 2131232264;
    public static int aa_img_sign_1006 = 2131232265;
    public static int aa_img_sign_1007 = 2131232266;
    public static int aa_img_sign_1010 = 2131232267;
    public static int aa_img_sign_1011 = 2131232268;
    public static int aa_img_sign_1012 = 2131232269;
    public static int aa_img_sign_1013 = 2131232270;
    public static int aa_img_sign_1014 = 2131232271;
    public static int aa_img_sign_1015 = 2131232272;
    public static int aa_img_sign_1020 = 2131232273;
    public static int aa_img_sign_1021 = 2131232274;
    public static int aa_img_sign_1022 = 2131232275;
    /**
     * After 1024 this run goes straight to 1031, with no 1028 or 1029, although img_sign_ and
     * img_sign_hud_ both have those two suffixes. A sign number that has a field under one prefix
     * therefore does not always have one under another. The same holds for 1016 to 1019, 1023,
     * 1025 to 1027, 1030 and 1033 to 1079, which appear in none of the sign runs.
     */
    public static int aa_img_sign_1024 = 2131232276;
    public static int aa_img_sign_1031 = 2131232277;
    public static int aa_img_sign_1032 = 2131232278;
    public static int aa_img_sign_1080 = 2131232279;
    public static int aa_img_sign_1081 = 2131232280;
    public static int aa_img_sign_1082 = 2131232281;
    public static int aa_img_sign_1083 = 2131232282;
    public static int aa_img_sign_1084 = 2131232283;
    public static int aa_img_sign_1085 = 2131232284;
    public static int aa_img_sign_1086 = 2131232285;
    public static int aa_img_sign_1087 = 2131232286;
    /**
     * aa_img_sign_1087_2 is the only sign field with a second suffix part, and it has no
     * counterpart under img_sign_ or img_sign_hud_. Because of this entry and the missing 1028 and
     * 1029, the gap between matching aa_img_sign_ and img_sign_ fields shifts. For 00 it is
     * 2131234853 − 2131232258 = 2595, for 1031 it is 2131234874 − 2131232277 = 2597, and for 1088
     * it is 2131234884 − 2131232288 = 2596.
     */
    public static int aa_img_sign_1087_2 = 2131232287;
    public static int aa_img_sign_1088 = 2131232288;
    public static int aa_img_sign_1089 = 2131232289;
    /**
     * The run jumps from 1090 to 1093, and from 1095 to 1098, and every other sign run skips the
     * same numbers.
     */
    public static int aa_img_sign_1090 = 2131232290;
    public static int aa_img_sign_1093 = 2131232291;
    public static int aa_img_sign_1094 = 2131232292;
    public static int aa_img_sign_1095 = 2131232293;
    public static int aa_img_sign_1098 = 2131232294;
    public static int aa_img_sign_1100 = 2131232295;
    public static int aa_img_sign_1101 = 2131232296;
    public static int aa_img_sign_1102 = 2131232297;
    public static int aa_img_sign_1103 = 2131232298;
    /**
     * The three auxiliary_ fields sort after every digit suffix and hold the last aa_ values,
     * 2131232299 to 2131232301. No other prefix in the class has an auxiliary_ field.
     */
    public static int aa_img_sign_auxiliary_large = 2131232299;
    public static int aa_img_sign_auxiliary_navy = 2131232300;
    public static int aa_img_sign_auxiliary_red = 2131232301;
    /**
     * Start of img_aa_arrow_multiroute_, 47 fields from 2131234357 to 2131234403. The suffixes run
     * from 0 to 54 in string order, with 23, 27 to 29 and 36 to 39 absent. The suffix list and
     * order equal those of img_arrow_hud_1_, so multiroute_N + 91 = hud_1_N for every N. For
     * example, 2131234357 + 91 = 2131234448 for N = 0.
     */
    public static int img_aa_arrow_multiroute_0 = 2131234357;
    public static int img_aa_arrow_multiroute_1 = 2131234358;
    public static int img_aa_arrow_multiroute_10 = 2131234359;
    public static int img_aa_arrow_multiroute_11 = 2131234360;
    public static int img_aa_arrow_multiroute_12 = 2131234361;
    public static int img_aa_arrow_multiroute_13 = 2131234362;
    public static int img_aa_arrow_multiroute_14 = 2131234363;
    public static int img_aa_arrow_multiroute_15 = 2131234364;
    public static int img_aa_arrow_multiroute_16 = 2131234365;
    public static int img_aa_arrow_multiroute_17 = 2131234366;
    public static int img_aa_arrow_multiroute_18 = 2131234367;
    public static int img_aa_arrow_multiroute_19 = 2131234368;
    /**
     * Suffix 2 follows 19 here because "19" < "2" as strings. In every arrow run, each
     * single-digit suffix sits just before the two-digit suffixes that start with the same digit.
     */
    public static int img_aa_arrow_multiroute_2 = 2131234369;
    public static int img_aa_arrow_multiroute_20 = 2131234370;
    public static int img_aa_arrow_multiroute_21 = 2131234371;
    public static int img_aa_arrow_multiroute_22 = 2131234372;
    /**
     * Suffix 22 is followed by 24 in this run and in each of the other arrow runs, so no arrow
     * field in the class has suffix 23.
     */
    public static int img_aa_arrow_multiroute_24 = 2131234373;
    public static int img_aa_arrow_multiroute_25 = 2131234374;
    public static int img_aa_arrow_multiroute_26 = 2131234375;
    public static int img_aa_arrow_multiroute_3 = 2131234376;
    public static int img_aa_arrow_multiroute_30 = 2131234377;
    public static int img_aa_arrow_multiroute_31 = 2131234378;
    public static int img_aa_arrow_multiroute_32 = 2131234379;
    public static int img_aa_arrow_multiroute_33 = 2131234380;
    public static int img_aa_arrow_multiroute_34 = 2131234381;
    public static int img_aa_arrow_multiroute_35 = 2131234382;
    public static int img_aa_arrow_multiroute_4 = 2131234383;
    public static int img_aa_arrow_multiroute_40 = 2131234384;
    public static int img_aa_arrow_multiroute_41 = 2131234385;
    public static int img_aa_arrow_multiroute_42 = 2131234386;
    public static int img_aa_arrow_multiroute_43 = 2131234387;
    public static int img_aa_arrow_multiroute_44 = 2131234388;
    public static int img_aa_arrow_multiroute_45 = 2131234389;
    public static int img_aa_arrow_multiroute_46 = 2131234390;
    public static int img_aa_arrow_multiroute_47 = 2131234391;
    public static int img_aa_arrow_multiroute_48 = 2131234392;
    public static int img_aa_arrow_multiroute_49 = 2131234393;
    public static int img_aa_arrow_multiroute_5 = 2131234394;
    public static int img_aa_arrow_multiroute_50 = 2131234395;
    public static int img_aa_arrow_multiroute_51 = 2131234396;
    public static int img_aa_arrow_multiroute_52 = 2131234397;
    public static int img_aa_arrow_multiroute_53 = 2131234398;
    public static int img_aa_arrow_multiroute_54 = 2131234399;
    public static int img_aa_arrow_multiroute_6 = 2131234400;
    public static int img_aa_arrow_multiroute_7 = 2131234401;
    public static int img_aa_arrow_multiroute_8 = 2131234402;
    public static int img_aa_arrow_multiroute_9 = 2131234403;
    /**
     * img_arrow_direction_ starts at suffix 1 rather than 0 and holds 43 fields, 2131234405 to
     * 2131234447. The value 2131234404, between the last multiroute field and this one, belongs to
     * no field in the class.
     */
    public static int img_arrow_direction_1 = 2131234405;
    public static int img_arrow_direction_10 = 2131234406;
    public static int img_arrow_direction_11 = 2131234407;
    public static int img_arrow_direction_12 = 2131234408;
    public static int img_arrow_direction_13 = 2131234409;
    public static int img_arrow_direction_14 = 2131234410;
    public static int img_arrow_direction_15 = 2131234411;
    public static int img_arrow_direction_16 = 2131234412;
    public static int img_arrow_direction_17 = 2131234413;
    public static int img_arrow_direction_18 = 2131234414;
    public static int img_arrow_direction_19 = 2131234415;
    public static int img_arrow_direction_2 = 2131234416;
    public static int img_arrow_direction_20 = 2131234417;
    public static int img_arrow_direction_21 = 2131234418;
    public static int img_arrow_direction_22 = 2131234419;
    public static int img_arrow_direction_24 = 2131234420;
    public static int img_arrow_direction_25 = 2131234421;
    public static int img_arrow_direction_26 = 2131234422;
    public static int img_arrow_direction_3 = 2131234423;
    public static int img_arrow_direction_30 = 2131234424;
    public static int img_arrow_direction_31 = 2131234425;
    public static int img_arrow_direction_32 = 2131234426;
    public static int img_arrow_direction_33 = 2131234427;
    public static int img_arrow_direction_34 = 2131234428;
    public static int img_arrow_direction_35 = 2131234429;
    public static int img_arrow_direction_4 = 2131234430;
    public static int img_arrow_direction_40 = 2131234431;
    public static int img_arrow_direction_41 = 2131234432;
    public static int img_arrow_direction_42 = 2131234433;
    public static int img_arrow_direction_43 = 2131234434;
    public static int img_arrow_direction_44 = 2131234435;
    public static int img_arrow_direction_45 = 2131234436;
    public static int img_arrow_direction_46 = 2131234437;
    public static int img_arrow_direction_47 = 2131234438;
    public static int img_arrow_direction_48 = 2131234439;
    public static int img_arrow_direction_49 = 2131234440;
    public static int img_arrow_direction_5 = 2131234441;
    /**
     * After 49 this run jumps to 53 and 54, so suffixes 50 to 52 have no direction field, although
     * the multiroute, hud and main runs have them. img_arrow_section_ has the same gap.
     */
    public static int img_arrow_direction_53 = 2131234442;
    public static int img_arrow_direction_54 = 2131234443;
    public static int img_arrow_direction_6 = 2131234444;
    public static int img_arrow_direction_7 = 2131234445;
    public static int img_arrow_direction_8 = 2131234446;
    public static int img_arrow_direction_9 = 2131234447;
    /**
     * Start of img_arrow_hud_1_, 47 fields from 2131234448 to 2131234494. It has the same suffixes
     * in the same order as img_arrow_hud_2_, so hud_2_N = hud_1_N + 47. For example, hud_1_35 is
     * 2131234473 and hud_2_35 is 2131234473 + 47 = 2131234520.
     */
    public static int img_arrow_hud_1_0 = 2131234448;
    public static int img_arrow_hud_1_1 = 2131234449;
    public static int img_arrow_hud_1_10 = 2131234450;
    public static int img_arrow_hud_1_11 = 2131234451;
    public static int img_arrow_hud_1_12 = 2131234452;
    public static int img_arrow_hud_1_13 = 2131234453;
    public static int img_arrow_hud_1_14 = 2131234454;
    public static int img_arrow_hud_1_15 = 2131234455;
    public static int img_arrow_hud_1_16 = 2131234456;
    public static int img_arrow_hud_1_17 = 2131234457;
    public static int img_arrow_hud_1_18 = 2131234458;
    public static int img_arrow_hud_1_19 = 2131234459;
    public static int img_arrow_hud_1_2 = 2131234460;
    public static int img_arrow_hud_1_20 = 2131234461;
    public static int img_arrow_hud_1_21 = 2131234462;
    public static int img_arrow_hud_1_22 = 2131234463;
    public static int img_arrow_hud_1_24 = 2131234464;
    public static int img_arrow_hud_1_25 = 2131234465;
    public static int img_arrow_hud_1_26 = 2131234466;
    public static int img_arrow_hud_1_3 = 2131234467;
    public static int img_arrow_hud_1_30 = 2131234468;
    public static int img_arrow_hud_1_31 = 2131234469;
    public static int img_arrow_hud_1_32 = 2131234470;
    public static int img_arrow_hud_1_33 = 2131234471;
    public static int img_arrow_hud_1_34 = 2131234472;
    public static int img_arrow_hud_1_35 = 2131234473;
    public static int img_arrow_hud_1_4 = 2131234474;
    public static int img_arrow_hud_1_40 = 2131234475;
    public static int img_arrow_hud_1_41 = 2131234476;
    public static int img_arrow_hud_1_42 = 2131234477;
    public static int img_arrow_hud_1_43 = 2131234478;
    public static int img_arrow_hud_1_44 = 2131234479;
    public static int img_arrow_hud_1_45 = 2131234480;
    public static int img_arrow_hud_1_46 = 2131234481;
    public static int img_arrow_hud_1_47 = 2131234482;
    public static int img_arrow_hud_1_48 = 2131234483;
    /**
     * hud_1_49 is followed by 5 and then 50 to 54, so the hud runs cover 50 to 52, which
     * img_arrow_direction_ lacks.
     */
    public static int img_arrow_hud_1_49 = 2131234484;
    public static int img_arrow_hud_1_5 = 2131234485;
    public static int img_arrow_hud_1_50 = 2131234486;
    public static int img_arrow_hud_1_51 = 2131234487;
    public static int img_arrow_hud_1_52 = 2131234488;
    public static int img_arrow_hud_1_53 = 2131234489;
    public static int img_arrow_hud_1_54 = 2131234490;
    public static int img_arrow_hud_1_6 = 2131234491;
    public static int img_arrow_hud_1_7 = 2131234492;
    public static int img_arrow_hud_1_8 = 2131234493;
    public static int img_arrow_hud_1_9 = 2131234494;
    /**
     * hud_2_0 (2131234495) directly follows hud_1_9 (2131234494), so the two hud runs form one
     * unbroken block of 94 values.
     */
    public static int img_arrow_hud_2_0 = 2131234495;
    public static int img_arrow_hud_2_1 = 2131234496;
    public static int img_arrow_hud_2_10 = 2131234497;
    public static int img_arrow_hud_2_11 = 2131234498;
    public static int img_arrow_hud_2_12 = 2131234499;
    public static int img_arrow_hud_2_13 = 2131234500;
    public static int img_arrow_hud_2_14 = 2131234501;
    public static int img_arrow_hud_2_15 = 2131234502;
    public static int img_arrow_hud_2_16 = 2131234503;
    public static int img_arrow_hud_2_17 = 2131234504;
    public static int img_arrow_hud_2_18 = 2131234505;
    public static int img_arrow_hud_2_19 = 2131234506;
    public static int img_arrow_hud_2_2 = 2131234507;
    public static int img_arrow_hud_2_20 = 2131234508;
    public static int img_arrow_hud_2_21 = 2131234509;
    public static int img_arrow_hud_2_22 = 2131234510;
    public static int img_arrow_hud_2_24 = 2131234511;
    public static int img_arrow_hud_2_25 = 2131234512;
    public static int img_arrow_hud_2_26 = 2131234513;
    public static int img_arrow_hud_2_3 = 2131234514;
    public static int img_arrow_hud_2_30 = 2131234515;
    public static int img_arrow_hud_2_31 = 2131234516;
    public static int img_arrow_hud_2_32 = 2131234517;
    public static int img_arrow_hud_2_33 = 2131234518;
    public static int img_arrow_hud_2_34 = 2131234519;
    public static int img_arrow_hud_2_35 = 2131234520;
    public static int img_arrow_hud_2_4 = 2131234521;
    public static int img_arrow_hud_2_40 = 2131234522;
    public static int img_arrow_hud_2_41 = 2131234523;
    public static int img_arrow_hud_2_42 = 2131234524;
    public static int img_arrow_hud_2_43 = 2131234525;
    public static int img_arrow_hud_2_44 = 2131234526;
    public static int img_arrow_hud_2_45 = 2131234527;
    public static int img_arrow_hud_2_46 = 2131234528;
    public static int img_arrow_hud_2_47 = 2131234529;
    public static int img_arrow_hud_2_48 = 2131234530;
    public static int img_arrow_hud_2_49 = 2131234531;
    public static int img_arrow_hud_2_5 = 2131234532;
    public static int img_arrow_hud_2_50 = 2131234533;
    public static int img_arrow_hud_2_51 = 2131234534;
    public static int img_arrow_hud_2_52 = 2131234535;
    public static int img_arrow_hud_2_53 = 2131234536;
    public static int img_arrow_hud_2_54 = 2131234537;
    public static int img_arrow_hud_2_6 = 2131234538;
    public static int img_arrow_hud_2_7 = 2131234539;
    public static int img_arrow_hud_2_8 = 2131234540;
    public static int img_arrow_hud_2_9 = 2131234541;
    /**
     * img_arrow_main_1_ holds the 47 hud suffixes plus four five-digit ones, 51 fields from
     * 2131234542 to 2131234592. It is the only arrow run with suffixes above 54.
     */
    public static int img_arrow_main_1_0 = 2131234542;
    public static int img_arrow_main_1_1 = 2131234543;
    public static int img_arrow_main_1_10 = 2131234544;
    /**
     * 10001 to 10004 sort between 10 and 11 because "10" is a prefix of "10001" and "10004" <
     * "11". They push every later main_1_ value up by four, so the offset from hud_2_ changes
     * partway. hud_2_0 2131234495 gives main_1_0 2131234542 (+47), but hud_2_11 2131234498 gives
     * main_1_11 2131234549 (+51).
     */
    public static int img_arrow_main_1_10001 = 2131234545;
    public static int img_arrow_main_1_10002 = 2131234546;
    public static int img_arrow_main_1_10003 = 2131234547;
    public static int img_arrow_main_1_10004 = 2131234548;
    public static int img_arrow_main_1_11 = 2131234549;
    public static int img_arrow_main_1_12 = 2131234550;
    public static int img_arrow_main_1_13 = 2131234551;
    public static int img_arrow_main_1_14 = 2131234552;
    public static int img_arrow_main_1_15 = 2131234553;
    public static int img_arrow_main_1_16 = 2131234554;
    public static int img_arrow_main_1_17 = 2131234555;
    public static int img_arrow_main_1_18 = 2131234556;
    public static int img_arrow_main_1_19 = 2131234557;
    public static int img_arrow_main_1_2 = 2131234558;
    public static int img_arrow_main_1_20 = 2131234559;
    public static int img_arrow_main_1_21 = 2131234560;
    public static int img_arrow_main_1_22 = 2131234561;
    public static int img_arrow_main_1_24 = 2131234562;
    public static int img_arrow_main_1_25 = 2131234563;
    public static int img_arrow_main_1_26 = 2131234564;
    public static int img_arrow_main_1_3 = 2131234565;
    public static int img_arrow_main_1_30 = 2131234566;
    public static int img_arrow_main_1_31 = 2131234567;
    public static int img_arrow_main_1_32 = 2131234568;
    public static int img_arrow_main_1_33 = 2131234569;
    public static int img_arrow_main_1_34 = 2131234570;
    public static int img_arrow_main_1_35 = 2131234571;
    public static int img_arrow_main_1_4 = 2131234572;
    public static int img_arrow_main_1_40 = 2131234573;
    public static int img_arrow_main_1_41 = 2131234574;
    public static int img_arrow_main_1_42 = 2131234575;
    public static int img_arrow_main_1_43 = 2131234576;
    public static int img_arrow_main_1_44 = 2131234577;
    public static int img_arrow_main_1_45 = 2131234578;
    public static int img_arrow_main_1_46 = 2131234579;
    public static int img_arrow_main_1_47 = 2131234580;
    public static int img_arrow_main_1_48 = 2131234581;
    public static int img_arrow_main_1_49 = 2131234582;
    public static int img_arrow_main_1_5 = 2131234583;
    public static int img_arrow_main_1_50 = 2131234584;
    public static int img_arrow_main_1_51 = 2131234585;
    public static int img_arrow_main_1_52 = 2131234586;
    public static int img_arrow_main_1_53 = 2131234587;
    public static int img_arrow_main_1_54 = 2131234588;
    public static int img_arrow_main_1_6 = 2131234589;
    public static int img_arrow_main_1_7 = 2131234590;
    public static int img_arrow_main_1_8 = 2131234591;
    public static int img_arrow_main_1_9 = 2131234592;
    /**
     * img_arrow_section_ holds suffix 0, then the 43 direction suffixes in the same order, then
     * end, start and via_bg: 47 fields from 2131234593 to 2131234639. For each suffix it shares
     * with img_arrow_direction_, section_N = direction_N + 189. For example, direction_1
     * 2131234405 gives section_1 2131234594.
     */
    public static int img_arrow_section_0 = 2131234593;
    public static int img_arrow_section_1 = 2131234594;
    public static int img_arrow_section_10 = 2131234595;
    public static int img_arrow_section_11 = 2131234596;
    public static int img_arrow_section_12 = 2131234597;
    public static int img_arrow_section_13 = 2131234598;
    public static int img_arrow_section_14 = 2131234599;
    public static int img_arrow_section_15 = 2131234600;
    public static int img_arrow_section_16 = 2131234601;
    public static int img_arrow_section_17 = 2131234602;
    public static int img_arrow_section_18 = 2131234603;
    public static int img_arrow_section_19 = 2131234604;
    public static int img_arrow_section_2 = 2131234605;
    public static int img_arrow_section_20 = 2131234606;
    public static int img_arrow_section_21 = 2131234607;
    public static int img_arrow_section_22 = 2131234608;
    public static int img_arrow_section_24 = 2131234609;
    public static int img_arrow_section_25 = 2131234610;
    public static int img_arrow_section_26 = 2131234611;
    public static int img_arrow_section_3 = 2131234612;
    public static int img_arrow_section_30 = 2131234613;
    public static int img_arrow_section_31 = 2131234614;
    public static int img_arrow_section_32 = 2131234615;
    public static int img_arrow_section_33 = 2131234616;
    public static int img_arrow_section_34 = 2131234617;
    public static int img_arrow_section_35 = 2131234618;
    public static int img_arrow_section_4 = 2131234619;
    public static int img_arrow_section_40 = 2131234620;
    public static int img_arrow_section_41 = 2131234621;
    public static int img_arrow_section_42 = 2131234622;
    public static int img_arrow_section_43 = 2131234623;
    public static int img_arrow_section_44 = 2131234624;
    public static int img_arrow_section_45 = 2131234625;
    public static int img_arrow_section_46 = 2131234626;
    public static int img_arrow_section_47 = 2131234627;
    public static int img_arrow_section_48 = 2131234628;
    public static int img_arrow_section_49 = 2131234629;
    public static int img_arrow_section_5 = 2131234630;
    public static int img_arrow_section_53 = 2131234631;
    public static int img_arrow_section_54 = 2131234632;
    public static int img_arrow_section_6 = 2131234633;
    public static int img_arrow_section_7 = 2131234634;
    public static int img_arrow_section_8 = 2131234635;
    public static int img_arrow_section_9 = 2131234636;
    /**
     * end, start and via_bg begin with letters, so they sort after all digit suffixes, and 'e' <
     * 's' < 'v' puts end before start. No other arrow run has word suffixes.
     */
    public static int img_arrow_section_end = 2131234637;
    public static int img_arrow_section_start = 2131234638;
    public static int img_arrow_section_via_bg = 2131234639;
    /**
     * Start of the img_lane_ run, 158 fields from 2131234674 to 2131234831. It mirrors
     * aa_img_lane_ suffix for suffix, so the string-order placements and group patterns described
     * there hold here with each value 2574 higher.
     */
    public static int img_lane_10_0 = 2131234674;
    public static int img_lane_10_2 = 2131234675;
    public static int img_lane_10_4 = 2131234676;
    public static int img_lane_11_0 = 2131234677;
    public static int img_lane_11_1 = 2131234678;
    public static int img_lane_11_2 = 2131234679;
    public static int img_lane_11_4 = 2131234680;
    public static int img_lane_12_0 = 2131234681;
    public static int img_lane_12_3 = 2131234682;
    public static int img_lane_12_4 = 2131234683;
    public static int img_lane_13_0 = 2131234684;
    public static int img_lane_13_1 = 2131234685;
    public static int img_lane_13_3 = 2131234686;
    public static int img_lane_13_4 = 2131234687;
    public static int img_lane_14_0 = 2131234688;
    public static int img_lane_14_2 = 2131234689;
    public static int img_lane_14_3 = 2131234690;
    public static int img_lane_14_4 = 2131234691;
    public static int img_lane_15_0 = 2131234692;
    public static int img_lane_15_1 = 2131234693;
    public static int img_lane_15_2 = 2131234694;
    public static int img_lane_15_3 = 2131234695;
    public static int img_lane_15_4 = 2131234696;
    public static int img_lane_16_0 = 2131234697;
    public static int img_lane_16_5 = 2131234698;
    public static int img_lane_17_0 = 2131234699;
    public static int img_lane_17_1 = 2131234700;
    public static int img_lane_17_5 = 2131234701;
    public static int img_lane_18_0 = 2131234702;
    public static int img_lane_18_2 = 2131234703;
    public static int img_lane_18_5 = 2131234704;
    public static int img_lane_19_0 = 2131234705;
    public static int img_lane_19_1 = 2131234706;
    public static int img_lane_19_2 = 2131234707;
    public static int img_lane_19_5 = 2131234708;
    /**
     * As in the aa_ run, img_lane_1_0 (2131234709) is one above img_lane_19_5 (2131234708) and one
     * below img_lane_1_1, before the 20_ group starts at 2131234711.
     */
    public static int img_lane_1_0 = 2131234709;
    public static int img_lane_1_1 = 2131234710;
    public static int img_lane_20_0 = 2131234711;
    public static int img_lane_20_3 = 2131234712;
    public static int img_lane_20_5 = 2131234713;
    public static int img_lane_22_0 = 2131234714;
    public static int img_lane_22_2 = 2131234715;
    public static int img_lane_22_3 = 2131234716;
    public static int img_lane_22_5 = 2131234717;
    public static int img_lane_24_0 = 2131234718;
    public static int img_lane_24_4 = 2131234719;
    public static int img_lane_24_5 = 2131234720;
    public static int img_lane_25_0 = 2131234721;
    public static int img_lane_25_1 = 2131234722;
    public static int img_lane_25_4 = 2131234723;
    public static int img_lane_25_5 = 2131234724;
    public static int img_lane_26_0 = 2131234725;
    public static int img_lane_26_2 = 2131234726;
    public static int img_lane_26_4 = 2131234727;
    public static int img_lane_26_5 = 2131234728;
    public static int img_lane_2_0 = 2131234729;
    public static int img_lane_2_2 = 2131234730;
    public static int img_lane_32_0 = 2131234731;
    public static int img_lane_32_6 = 2131234732;
    public static int img_lane_33_0 = 2131234733;
    public static int img_lane_33_1 = 2131234734;
    public static int img_lane_33_6 = 2131234735;
    public static int img_lane_34_0 = 2131234736;
    public static int img_lane_34_2 = 2131234737;
    public static int img_lane_34_6 = 2131234738;
    public static int img_lane_36_0 = 2131234739;
    public static int img_lane_36_3 = 2131234740;
    public static int img_lane_36_6 = 2131234741;
    public static int img_lane_38_0 = 2131234742;
    public static int img_lane_38_2 = 2131234743;
    public static int img_lane_38_3 = 2131234744;
    public static int img_lane_38_6 = 2131234745;
    public static int img_lane_39_0 = 2131234746;
    public static int img_lane_39_1 = 2131234747;
    public static int img_lane_39_2 = 2131234748;
    public static int img_lane_39_3 = 2131234749;
    public static int img_lane_39_6 = 2131234750;
    public static int img_lane_3_0 = 2131234751;
    public static int img_lane_3_1 = 2131234752;
    public static int img_lane_3_2 = 2131234753;
    public static int img_lane_40_0 = 2131234754;
    public static int img_lane_40_4 = 2131234755;
    public static int img_lane_40_6 = 2131234756;
    public static int img_lane_41_0 = 2131234757;
    public static int img_lane_41_1 = 2131234758;
    public static int img_lane_41_4 = 2131234759;
    public static int img_lane_41_6 = 2131234760;
    public static int img_lane_42_0 = 2131234761;
    public static int img_lane_42_2 = 2131234762;
    public static int img_lane_42_4 = 2131234763;
    public static int img_lane_42_6 = 2131234764;
    public static int img_lane_43_0 = 2131234765;
    public static int img_lane_43_1 = 2131234766;
    public static int img_lane_43_2 = 2131234767;
    public static int img_lane_43_4 = 2131234768;
    public static int img_lane_43_6 = 2131234769;
    public static int img_lane_44_0 = 2131234770;
    public static int img_lane_44_3 = 2131234771;
    public static int img_lane_44_4 = 2131234772;
    public static int img_lane_44_6 = 2131234773;
    public static int img_lane_48_0 = 2131234774;
    public static int img_lane_48_5 = 2131234775;
    public static int img_lane_48_6 = 2131234776;
    public static int img_lane_4_0 = 2131234777;
    public static int img_lane_4_3 = 2131234778;
    public static int img_lane_50_0 = 2131234779;
    public static int img_lane_50_2 = 2131234780;
    public static int img_lane_50_5 = 2131234781;
    public static int img_lane_50_6 = 2131234782;
    public static int img_lane_52_0 = 2131234783;
    public static int img_lane_52_3 = 2131234784;
    public static int img_lane_52_5 = 2131234785;
    public static int img_lane_52_6 = 2131234786;
    /**
     * The 56_ group has suffixes 0, 4, 5 and 6, the same as aa_img_lane_56_, at values 2131234787
     * to 2131234790.
     */
    public static int img_lane_56_0 = 2131234787;
    public static int img_lane_56_4 = 2131234788;
    public static int img_lane_56_5 = 2131234789;
    public static int img_lane_56_6 = 2131234790;
    public static int img_lane_58_0 = 2131234791;
    public static int img_lane_58_2 = 2131234792;
    public static int img_lane_58_4 = 2131234793;
    public static int img_lane_58_5 = 2131234794;
    public static int img_lane_58_6 = 2131234795;
    public static int img_lane_5_0 = 2131234796;
    public static int img_lane_5_1 = 2131234797;
    public static int img_lane_5_3 = 2131234798;
    public static int img_lane_60_0 = 2131234799;
    public static int img_lane_60_3 = 2131234800;
    public static int img_lane_60_4 = 2131234801;
    public static int img_lane_60_5 = 2131234802;
    public static int img_lane_60_6 = 2131234803;
    public static int img_lane_6_0 = 2131234804;
    public static int img_lane_6_2 = 2131234805;
    public static int img_lane_6_3 = 2131234806;
    public static int img_lane_7_0 = 2131234807;
    public static int img_lane_7_1 = 2131234808;
    public static int img_lane_7_2 = 2131234809;
    public static int img_lane_7_3 = 2131234810;
    public static int img_lane_8_0 = 2131234811;
    public static int img_lane_8_4 = 2131234812;
    public static int img_lane_9_0 = 2131234813;
    public static int img_lane_9_1 = 2131234814;
    public static int img_lane_9_4 = 2131234815;
    /**
     * The word-suffix pairs close this run just as in aa_img_lane_, ending with img_lane_under_1
     * at 2131234831. The next field, img_sign_00, starts at 2131234853, so the values between
     * belong to no field here.
     */
    public static int img_lane_bus_0 = 2131234816;
    public static int img_lane_bus_1 = 2131234817;
    public static int img_lane_dash_0 = 2131234818;
    public static int img_lane_dash_1 = 2131234819;
    public static int img_lane_dot_0 = 2131234820;
    public static int img_lane_dot_1 = 2131234821;
    public static int img_lane_over_0 = 2131234822;
    public static int img_lane_over_1 = 2131234823;
    public static int img_lane_pc_0 = 2131234824;
    public static int img_lane_pc_1 = 2131234825;
    public static int img_lane_pl_0 = 2131234826;
    public static int img_lane_pl_1 = 2131234827;
    public static int img_lane_pr_0 = 2131234828;
    public static int img_lane_pr_1 = 2131234829;
    public static int img_lane_under_0 = 2131234830;
    public static int img_lane_under_1 = 2131234831;
    /**
     * Start of img_sign_, 44 fields from 2131234853 to 2131234896. It has the digit suffixes of
     * aa_img_sign_ plus 1028 and 1029, but not 1087_2 or the auxiliary_ names, and it ends with
     * defult and fin.
     */
    public static int img_sign_00 = 2131234853;
    public static int img_sign_1000 = 2131234854;
    public static int img_sign_1001 = 2131234855;
    public static int img_sign_1002 = 2131234856;
    public static int img_sign_1003 = 2131234857;
    public static int img_sign_1004 = 2131234858;
    public static int img_sign_1005 = 2131234859;
    public static int img_sign_1006 = 2131234860;
    public static int img_sign_1007 = 2131234861;
    public static int img_sign_1010 = 2131234862;
    public static int img_sign_1011 = 2131234863;
    public static int img_sign_1012 = 2131234864;
    public static int img_sign_1013 = 2131234865;
    public static int img_sign_1014 = 2131234866;
    public static int img_sign_1015 = 2131234867;
    public static int img_sign_1020 = 2131234868;
    public static int img_sign_1021 = 2131234869;
    public static int img_sign_1022 = 2131234870;
    public static int img_sign_1024 = 2131234871;
    /**
     * 1028 and 1029 appear only under img_sign_ and img_sign_hud_. Any code that reaches for an
     * aa_img_sign_ field with these numbers finds none.
     */
    public static int img_sign_1028 = 2131234872;
    public static int img_sign_1029 = 2131234873;
    public static int img_sign_1031 = 2131234874;
    public static int img_sign_1032 = 2131234875;
    public static int img_sign_1080 = 2131234876;
    public static int img_sign_1081 = 2131234877;
    public static int img_sign_1082 = 2131234878;
    public static int img_sign_1083 = 2131234879;
    public static int img_sign_1084 = 2131234880;
    public static int img_sign_1085 = 2131234881;
    public static int img_sign_1086 = 2131234882;
    public static int img_sign_1087 = 2131234883;
    public static int img_sign_1088 = 2131234884;
    public static int img_sign_1089 = 2131234885;
    public static int img_sign_1090 = 2131234886;
    public static int img_sign_1093 = 2131234887;
    public static int img_sign_1094 = 2131234888;
    public static int img_sign_1095 = 2131234889;
    public static int img_sign_1098 = 2131234890;
    public static int img_sign_1100 = 2131234891;
    public static int img_sign_1101 = 2131234892;
    public static int img_sign_1102 = 2131234893;
    public static int img_sign_1103 = 2131234894;
    /**
     * defult and fin sort after every digit suffix. img_sign_hud_ repeats both names in the same
     * spelling with hud_ inserted.
     */
    public static int img_sign_defult = 2131234895;
    public static int img_sign_fin = 2131234896;
    /**
     * Start of img_sign_hud_, which has img_sign_'s list in the same order and then rotery. For
     * each shared suffix, img_sign_hud_X = img_sign_X + 44. For example, img_sign_00 2131234853 +
     * 44 = 2131234897 here, and img_sign_fin 2131234896 + 44 = 2131234940 = img_sign_hud_fin.
     */
    public static int img_sign_hud_00 = 2131234897;
    public static int img_sign_hud_1000 = 2131234898;
    public static int img_sign_hud_1001 = 2131234899;
    public static int img_sign_hud_1002 = 2131234900;
    public static int img_sign_hud_1003 = 2131234901;
    public static int img_sign_hud_1004 = 2131234902;
    public static int img_sign_hud_1005 = 2131234903;
    public static int img_sign_hud_1006 = 2131234904;
    public static int img_sign_hud_1007 = 2131234905;
    public static int img_sign_hud_1010 = 2131234906;
    public static int img_sign_hud_1011 = 2131234907;
    public static int img_sign_hud_1012 = 2131234908;
    public static int img_sign_hud_1013 = 2131234909;
    public static int img_sign_hud_1014 = 2131234910;
    public static int img_sign_hud_1015 = 2131234911;
    public static int img_sign_hud_1020 = 2131234912;
    public static int img_sign_hud_1021 = 2131234913;
    public static int img_sign_hud_1022 = 2131234914;
    public static int img_sign_hud_1024 = 2131234915;
    /**
     * img_sign_hud_1028 at 2131234916 is img_sign_1028 (2131234872) + 44, so the +44 step also
     * covers the two suffixes missing from aa_img_sign_.
     */
    public static int img_sign_hud_1028 = 2131234916;
    public static int img_sign_hud_1029 = 2131234917;
    public static int img_sign_hud_1031 = 2131234918;
    public static int img_sign_hud_1032 = 2131234919;
    public static int img_sign_hud_1080 = 2131234920;
    public static int img_sign_hud_1081 = 2131234921;
    public static int img_sign_hud_1082 = 2131234922;
    public static int img_sign_hud_1083 = 2131234923;
    public static int img_sign_hud_1084 = 2131234924;
    public static int img_sign_hud_1085 = 2131234925;
    public static int img_sign_hud_1086 = 2131234926;
    public static int img_sign_hud_1087 = 2131234927;
    public static int img_sign_hud_1088 = 2131234928;
    public static int img_sign_hud_1089 = 2131234929;
    public static int img_sign_hud_1090 = 2131234930;
    public static int img_sign_hud_1093 = 2131234931;
    public static int img_sign_hud_1094 = 2131234932;
    public static int img_sign_hud_1095 = 2131234933;
    public static int img_sign_hud_1098 = 2131234934;
    public static int img_sign_hud_1100 = 2131234935;
    public static int img_sign_hud_1101 = 2131234936;
    public static int img_sign_hud_1102 = 2131234937;
    public static int img_sign_hud_1103 = 2131234938;
    /**
     * Same name as img_sign_defult with hud_ inserted, at 2131234895 + 44 = 2131234939.
     */
    public static int img_sign_hud_defult = 2131234939;
    public static int img_sign_hud_fin = 2131234940;
    /**
     * rotery is the one suffix under img_sign_hud_ that does not follow fin in img_sign_'s
     * contiguous block. Its plain counterpart, img_sign_rotery, comes right after it, because
     * "img_sign_hud_" sorts before "img_sign_rotery" ('h' < 'r') while "img_sign_fin" sorts before
     * both.
     */
    public static int img_sign_hud_rotery = 2131234941;
    /**
     * Last field in the class. The +44 relation between img_sign_ and img_sign_hud_ does not hold
     * for this pair: img_sign_rotery is 2131234942, only one above img_sign_hud_rotery at
     * 2131234941, so its value must be read from this field rather than derived.
     */
    public static int img_sign_rotery = 2131234942;
}
