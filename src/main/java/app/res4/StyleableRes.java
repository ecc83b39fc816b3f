/*
 * Pairs each int array of attribute IDs with index fields that give the position of one attribute
 * in that array.
 */
package app.res4;

/**
 * 리소스 관리를 위한 클래스
 */
public final class StyleableRes {
    public static int[] CircleProgress = {
            2130968750,
            2130968751,
            2130968752,
            2130968753,
            2130968754,
            2130968755,
            2130968756,
            2130968757,
            2130968758,
            2130968759,
            2130968760,
            2130968761,
            2130968762,
            2130968763,
            2130968764,
            2130968765
    };
    /**
     * Each CircleProgress_ index counts from 0 in the array above; for example,
     * CircleProgress_c_max is 7 and selects 2130968757. Reassigning the array or an index without
     * the other breaks that pairing.
     */
    public static int CircleProgress_c_background_color = 0;
    public static int CircleProgress_c_circle_starting_degree = 1;
    public static int CircleProgress_c_finished_color = 2;
    public static int CircleProgress_c_finished_stroke_width = 3;
    public static int CircleProgress_c_inner_bottom_text = 4;
    public static int CircleProgress_c_inner_bottom_text_color = 5;
    public static int CircleProgress_c_inner_bottom_text_size = 6;
    public static int CircleProgress_c_max = 7;
    public static int CircleProgress_c_prefix_text = 8;
    public static int CircleProgress_c_progress = 9;
    public static int CircleProgress_c_suffix_text = 10;
    public static int CircleProgress_c_text = 11;
    public static int CircleProgress_c_text_color = 12;
    public static int CircleProgress_c_text_size = 13;
    public static int CircleProgress_c_unfinished_color = 14;
    public static int CircleProgress_c_unfinished_stroke_width = 15;
    public static int[] NaviTelteVioView = {
            2130969245
    };
    /**
     * The only slot in the one-element NaviTelteVioView array; any other index would be out of
     * bounds.
     */
    public static int NaviTelteVioView_is_fullview = 0;
}
