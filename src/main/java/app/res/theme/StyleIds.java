/*
 * Maps style and theme names to fixed integer identifiers held in public static int fields, so
 * other code can refer to a style by its name instead of repeating its number. The fields are not
 * final, so callers read each value from the field at run time instead of having it copied in at
 * compile time, and any code with access could assign a new value. Entries are grouped as app
 * themes, transparent variants, dialog and widget styles, then text styles.
 */
package app.res.theme;

/**
 * Style 일단 이렇게 관리 합니다.
 **/

public final class StyleIds {

    /**
     * The DortaLor theme and its NoAnimation and Splash variants take consecutive values
     * 2131952495 to 2131952497, but Base_Theme_DortaLor_Splash sits far below at 2131951707, so
     * the family is not one contiguous range.
     */
    public static int Theme_DortaLor                           = 2131952495;
    public static int Theme_DortaLor_NoAnimation               = 2131952496;
    public static int Theme_DortaLor_Splash                    = 2131952497;
    public static int Base_Theme_DortaLor_Splash               = 2131951707;
    public static int ThemeOverlay_DortaLor_ActionBar          = 2131952604; // actionbar overlay style

    /**
     * The transparent compat theme and its aB4 and aCD variants are consecutive, 2131952577
     * through 2131952579.
     */
    public static int Theme_TransparentCompat                   = 2131952577;
    public static int Theme_TransparentCompat_aB4               = 2131952578;
    public static int Theme_TransparentCompat_aCD               = 2131952579;


    public static int AppTheme_Picker                           = 2131951628;

    public static int RoundBottomSheet                          = 2131952205;
    public static int RoundBottomSheetDialog                    = 2131952206;
    public static int Scrollbar                                 = 2131952228;
    public static int SwitchCommon                              = 2131952291;
    public static int WhiteDialogEditText                       = 2131952728;

    /**
     * Text styles are not listed in numeric order: text_small_2_cool is 2131953213 but is declared
     * after the gray variants at 2131953214 and 2131953215. A later field does not always hold a
     * larger value.
     */
    public static int text_small_red                            = 2131953231;
    public static int text_small_2_gray_400                     = 2131953214;
    public static int text_small_2_gray_500                     = 2131953215;
    public static int text_small_2_cool                         = 2131953213;
    public static int text_small_3_cool                         = 2131953216;
    public static int text_small_3_gray_400                     = 2131953217;
    public static int text_small_3_gray_500                     = 2131953218;
    public static int text_small_3_gray_950                     = 2131953219;
    public static int text_small_4_gray_400                     = 2131953221;
    public static int text_small_4_gray_500                     = 2131953222;
    public static int text_small_4_gray_600                     = 2131953223;
    public static int text_small_4_gray_950                     = 2131953224;
    public static int text_small_4_neutral_32                   = 2131953225;
    public static int text_small_4_white                        = 2131953227;
    public static int text_small_4_real_gray_400                = 2131953226;
    public static int text_small_4_cool                         = 2131953220;

    public static int text_middle_1_white                       = 2131953203;
    public static int text_middle_1_gray_950                    = 2131953201;
    public static int text_middle_1_gray_400                    = 2131953200;
    public static int text_middle_1_neutral                     = 2131953202;
    public static int text_middle_1_cool                        = 2131953199;
    public static int text_middle_2_black                       = 2131953204;
    public static int text_middle_2_cool                        = 2131953205;
    public static int text_middle_2_gray_950                    = 2131953206;
    public static int text_middle_4_black                       = 2131953207;
    public static int text_big_1_gray_950                       = 2131953194;
    
}
