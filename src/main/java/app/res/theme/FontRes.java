/*
 * Holds font resource ints as public static non-final fields, read at run time and reassignable by
 * any code.
 */
package app.res.theme;

public final class FontRes {
	public static int notosans_kr_bold = 2131296258;
	public static int notosans_kr_medium = 2131296259;
	public static int notosans_kr_regular = 2131296260;
	public static int pretendard_bold = 2131296261;
	public static int pretendard_medium = 2131296262;
	public static int pretendard_regular = 2131296263;
}
