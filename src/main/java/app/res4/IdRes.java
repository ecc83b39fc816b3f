/*
 * Maps view IDs to integer values through non-final public static fields, so a caller reads one by
 * class and name, and any code may replace it. Values rise in declaration order throughout. Names
 * mostly sort alphabetically, with exceptions where value order wins, as at the media entries.
 */
package app.res4;

/**
 * 리소스 관리를 위한 클래스
 */
public final class IdRes {
    public static int bottom = 2131361967;
    public static int btn_call = 2131362020;
    public static int btn_call_cancel = 2131362021;
    public static int btn_call_container = 2131362022;
    /**
     * count_tv and tv_count, further down, are two distinct IDs, 2131362260 and 2131363883; the
     * word order in the name picks which one a caller gets.
     */
    public static int count_tv = 2131362260;
    public static int cover = 2131362262;
    public static int gradient_view = 2131362602;
    public static int iv_close = 2131362719;
    public static int iv_media_close = 2131362744;
    public static int iv_media_listen = 2131362745;
    public static int iv_media_next = 2131362746;
    public static int iv_media_play = 2131362747;
    public static int iv_media_prev = 2131362748;
    public static int iv_search_detail = 2131362761;
    public static int iv_state = 2131362763;
    /**
     * The four volume icon IDs run consecutively from 2131362767 to 2131362770, music before navi
     * and max before min.
     */
    public static int iv_vol_music_max = 2131362767;
    public static int iv_vol_music_min = 2131362768;
    public static int iv_vol_navi_max = 2131362769;
    public static int iv_vol_navi_min = 2131362770;
    public static int teltevio_container_media_player_view = 2131362775;
    public static int teltevio_media_player_container = 2131362777;
    public static int teltevio_mic_view_media = 2131362779;
    public static int teltevio_mic_view_mic = 2131362780;
    public static int teltevio_picker_end = 2131362781;
    /**
     * The half picker has a separate landscape ID one above it, so code that needs both
     * orientations has to reference each field by name.
     */
    public static int teltevio_picker_half = 2131362782;
    public static int teltevio_picker_half_land = 2131362783;
    public static int teltevio_picker_start = 2131362784;
    /**
     * Shares its name with LayoutRes.teltevio_view but not its value. The class named in the
     * reference decides which ID a caller gets.
     */
    public static int teltevio_view = 2131362794;
    public static int teltevio_view_media_player = 2131362795;
    /**
     * The media entries restart the alphabet after teltevio_view_media_player because their
     * values, from 2131362949 on, are higher; placing a new name by alphabet alone would break the
     * rising order.
     */
    public static int media_float = 2131362949;
    public static int media_float_hide = 2131362950;
    /**
     * media_float, media_float_hide, media_float_land and media_float_land_hide hold four
     * consecutive values, 2131362949 to 2131362952.
     */
    public static int media_float_land = 2131362951;
    public static int media_float_land_hide = 2131362952;
    public static int media_hide = 2131362953;
    public static int media_open = 2131362954;
    public static int media_open_land = 2131362955;
    public static int media_player = 2131362956;
    public static int media_player_bg = 2131362957;
    public static int mic_img = 2131362966;
    public static int picker_item_text = 2131363296;
    public static int picker_item_text_bg = 2131363297;
    public static int picker_item_text_bg_bottom = 2131363298;
    public static int picker_item_text_bg_top = 2131363299;
    public static int picker_view = 2131363300;
    public static int progress_circular = 2131363324;
    public static int progress_container = 2131363325;
    /**
     * rv_search_list and rv_search_list_is_not_full_view are adjacent but separate IDs, one apart.
     */
    public static int rv_search_list = 2131363413;
    public static int rv_search_list_is_not_full_view = 2131363414;
    /**
     * sb_vol_media and sb_vol_navi are separate from the iv_vol_ icon IDs above; each field is an
     * independent integer with no link to another.
     */
    public static int sb_vol_media = 2131363422;
    public static int sb_vol_navi = 2131363423;
    public static int text_view = 2131363745;
    public static int tv_call_name = 2131363869;
    public static int tv_call_number = 2131363870;
    public static int tv_count = 2131363883;
    public static int tv_dist = 2131363895;
    public static int tv_guide_list = 2131363915;
    public static int tv_guide_title = 2131363916;
    public static int tv_label_vol_music = 2131363925;
    public static int tv_label_vol_navi = 2131363926;
    public static int tv_main_bar = 2131363929;
    public static int tv_main_desc = 2131363930;
    public static int tv_media_main = 2131363938;
    public static int tv_media_merged = 2131363939;
    public static int tv_media_sub = 2131363940;
    public static int tv_name = 2131363949;
    public static int tv_phone_numb = 2131363972;
    public static int tv_poi_name = 2131363973;
    public static int tv_recog_text = 2131363982;
    public static int tv_simple_text = 2131363992;
    public static int tv_sub_desc = 2131363996;
    public static int tv_volume_title = 2131364025;
    public static int vg_guide = 2131364072;
    public static int vg_volume = 2131364079;
    public static int vw_content = 2131364120;
    public static int vw_content_container = 2131364121;
    public static int vw_grad_bg = 2131364122;
    public static int vw_list_expand = 2131364124;
}
