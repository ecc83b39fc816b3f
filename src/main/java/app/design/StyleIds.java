/*
 * Holds one int key per named style or theme in mutable static fields that callers read to pick a
 * look, and each field name is the only link to what its key selects. None is final, so
 * reassigning one anywhere changes the key every later reader gets, and none can be a switch case
 * label.
 */
package app.design;

public final class StyleIds {
    /**
     * Names that look alike still have distinct ids, for example Base_Theme_DortaLor_Splash and
     * Theme_DortaLor_Splash. Picking the wrong one still compiles and only shows at runtime as a
     * different look.
     */
    public static int Base_Theme_DortaLor_Splash = 2131951707;
    public static int BottomSheetPickerItem = 2131951912;
    public static int Button_Business = 2131951913;
    public static int Button_CheckBox = 2131951914;
    public static int Button_Normal = 2131951915;
    public static int Button_Normal_Small = 2131951916;
    public static int Button_Outline = 2131951917;
    public static int Button_Outline_Primary = 2131951918;
    public static int Button_Outline_Primary_Small = 2131951919;
    public static int Button_Outline_Transparent = 2131951920;
    public static int Button_Warning = 2131951921;
    public static int CollapsedAppBar = 2131951926;
    public static int ExpandedAppBar = 2131951973;
    public static int DortaLor_ActionBar = 2131952003;
    public static int DortaLor_T_AppBar = 2131952004;
    public static int RoundBottomSheet = 2131952205;
    public static int RoundBottomSheetDialog = 2131952206;
    public static int Scrollbar = 2131952228;
    public static int Text_Body1 = 2131952292;
    public static int Text_Body2 = 2131952293;
    public static int Text_Caption1 = 2131952294;
    public static int Text_Caption2 = 2131952295;
    public static int Text_Headline = 2131952296;
    public static int Text_Title1 = 2131952297;
    public static int Text_Title2 = 2131952298;
    public static int Theme_DortaLor_Splash = 2131952497;
    /**
     * Theme_T_DortaLor and the three variants below it are separate keys with nearby values, and
     * only the suffix in the name tells them apart, so dropping or changing a suffix silently
     * selects a different theme.
     */
    public static int Theme_T_DortaLor = 2131952573;
    public static int Theme_T_DortaLor_NoAnimation = 2131952574;
    public static int Theme_T_DortaLor_Popup_Dialog = 2131952575;
    public static int Theme_T_DortaLor_Transparent = 2131952576;
    public static int ToolbarTitle = 2131952709;
    public static int WhiteDialogEditText = 2131952728;
    public static int Widget_Picker_DateTimePicker = 2131953133;
    public static int Widget_Picker_TimePicker = 2131953134;
    public static int timePickerDialog = 2131953233;
}
