package app.res4;

/**
 * 리소스 관리를 위한 클래스
 */
public final class TextRes {
    /**
     * Single text ID. It is non-final, so any code may reassign it at run time.
     */
    public static int teltevio_media_player_sub_text = 2131953168;
}
