/*
 * Maps layout names to integer IDs through non-final public static fields that any code may
 * overwrite.
 */
package app.res4;

/**
 * 리소스 관리를 위한 클래스
 */
public final class LayoutRes {
    public static int teltevio_list_contacts_item = 2131558656;
    public static int teltevio_list_search_item = 2131558657;
    public static int teltevio_phone_call_btn = 2131558658;
    public static int teltevio_phone_call_btn_container = 2131558659;
    /**
     * Shares its name with IdRes.teltevio_view but not its value.
     */
    public static int teltevio_view = 2131558690;
    public static int teltevio_view_media_player_drive = 2131558691;
    public static int teltevio_view_picker = 2131558692;
    public static int teltevio_view_picker_item = 2131558693;
    public static int teltevio_view_volume = 2131558694;
    /**
     * view_teltevio_media_player differs from IdRes.teltevio_view_media_player in word order and
     * value; the two are unrelated fields.
     */
    public static int view_teltevio_media_player = 2131558922;
    public static int view_teltevio_mic_drive = 2131558924;
}
