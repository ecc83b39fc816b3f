/*
 * Holds layout resource ints as public static non-final fields, read at run time and reassignable
 * by any code.
 */
package app.res.theme;

public final class LayoutRes {
	public static int bottomsheet_base_white_multi_r16 = 2131558492;
	public static int bottomsheet_base_white_r16 = 2131558493;
	public static int dialog_base_white_content_r8 = 2131558526;
	public static int dialog_base_white_desc_only_r8 = 2131558527;
	public static int dialog_base_white_edittext_r8 = 2131558528;
	public static int dialog_base_white_r8 = 2131558529;
}
