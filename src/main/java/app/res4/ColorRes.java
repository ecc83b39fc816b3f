/*
 * Maps color names to integer IDs in static fields that, being non-final, stay reassignable.
 */
package app.res4;

/**
 * 리소스 관리를 위한 클래스
 */
public final class ColorRes {
    public static int bg_black = 2131099746;
    public static int teltevio_bg = 2131100118;
    public static int teltevio_bg_drive = 2131100119;
    public static int teltevio_bg_ripple = 2131100120;
}
