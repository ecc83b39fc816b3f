/*
 * Named integer constants in public static, non-final fields that can be reassigned.
 */
package app.res.values;

public final class StyleResourceIds {
    /**
     * The two RoundBottomSheet names have consecutive values, while the other two are far apart
     * from them.
     */
    public static int RoundBottomSheet = 2131952205;
    public static int RoundBottomSheetDialog = 2131952206;
    public static int Scrollbar = 2131952228;
    public static int WhiteDialogEditText = 2131952728;
}
