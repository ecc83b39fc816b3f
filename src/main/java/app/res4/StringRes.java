/*
 * Maps string names to integer IDs through non-final public static fields, listed in rising value
 * order.
 */
package app.res4;

/**
 * 리소스 관리를 위한 클래스
 */
public final class StringRes {
    public static int app_name = 2131886189;
    /**
     * telteVio differs in case from the teltevio prefix used elsewhere; Java names are
     * case-sensitive, so a reference must match this spelling exactly.
     */
    public static int telteVio_label_close = 2131889448;
    /**
     * Listed with the string IDs despite a dimen name; the enclosing class, not the name, decides
     * which group this ID belongs to.
     */
    public static int teltevio_dimen_magnification = 2131889455;
    public static int teltevio_guide_content_driving = 2131889456;
    public static int teltevio_guide_content_non_driving = 2131889457;
    public static int teltevio_msg_call_cancel = 2131889458;
    public static int teltevio_msg_deactivated = 2131889459;
    public static int teltevio_msg_deactivated_agree = 2131889460;
    public static int teltevio_msg_deactivated_title = 2131889461;
    public static int teltevio_msg_error_general = 2131889462;
    public static int teltevio_msg_error_token_expire = 2131889463;
    public static int teltevio_msg_error_token_try_refresh = 2131889464;
    public static int teltevio_msg_error_unbind = 2131889465;
    public static int teltevio_msg_mic_occupied = 2131889466;
    public static int teltevio_msg_not_supported_feature_in_cur_screen = 2131889467;
    public static int teltevio_msg_permission_denied_mic = 2131889468;
    public static int teltevio_msg_permission_mic = 2131889469;
    public static int teltevio_say_text = 2131889470;
    public static int teltevio_say_text_land = 2131889471;
    /**
     * A gap of 112 separates this entry from the previous one, and then values rise by one again
     * up to 2131889586.
     */
    public static int teltevio_toast_disable_feature_when_calling = 2131889579;
    public static int teltevio_toast_force_volume_up = 2131889580;
    public static int teltevio_toast_notice_guide_volume_muted = 2131889581;
    public static int teltevio_toast_notice_media_volume_muted = 2131889582;
    public static int teltevio_toast_permission_denied = 2131889583;
    public static int teltevio_toast_permission_granted = 2131889584;
    public static int teltevio_txt_device_volume = 2131889585;
    public static int teltevio_txt_navi_guide_volume = 2131889586;
    /**
     * The last entry jumps to 2131891461, well past the run above.
     */
    public static int msg_voice_say_again_place = 2131891461;
}
