package drive.viewmodel;

/**
 * 이미지 리소스 id 값.
 */
public final class DrawableIds2 {

    /**
     * Not final, so each value can be replaced at runtime.
     */
    public static int icon_launcher = 2131689477;
    public static int img_emptystatus_widget = 2131689479;
}
