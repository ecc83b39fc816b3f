package app.res4;

/**
 * 리소스 관리를 위한 클래스
 */
public final class StyleRes {
    /**
     * Style resource IDs. They are non-final, so they are read at run time, not inlined.
     */
    public static int teltevio_mediabar_melon = 2131820563;
    public static int teltevio_mediabar_radio = 2131820564;
}
