/*
 * Maps drawable names to integer IDs through non-final public static fields, so a caller reads a
 * value by class and name, and any code may overwrite it. Values rise in declaration order across
 * the whole class, but not in even steps: runs of consecutive IDs are split by gaps. Only the
 * names group the entries into player controls, volume icons, ripples and seekbar parts; nothing
 * in the class ties one entry to another.
 */
package app.res4;

/**
 * 리소스 관리를 위한 클래스
 */
public final class DrawableRes {
    /**
     * The melon and plain player icons form one consecutive run of twelve IDs, 2131233574 to
     * 2131233585, with no gaps.
     */
    public static int ic_ai_player_melon_next = 2131233574;
    public static int ic_ai_player_melon_pause = 2131233575;
    public static int ic_ai_player_melon_play = 2131233576;
    public static int ic_ai_player_melon_pre = 2131233577;
    public static int ic_ai_player_melon_stop = 2131233578;
    public static int ic_ai_player_next = 2131233579;
    public static int ic_ai_player_next_un = 2131233580;
    public static int ic_ai_player_pause = 2131233581;
    public static int ic_ai_player_play = 2131233582;
    public static int ic_ai_player_pre = 2131233583;
    public static int ic_ai_player_pre_un = 2131233584;
    public static int ic_ai_player_stop = 2131233585;
    /**
     * A gap follows: this value is 116 above the previous field, so neighbouring position does not
     * mean neighbouring ID.
     */
    public static int ic_close_gray_thin = 2131233701;
    public static int ic_teltevio_mic = 2131233888;
    public static int ic_volume_down = 2131234165;
    public static int ic_volume_down_disabled = 2131234166;
    public static int ic_volume_up = 2131234176;
    public static int ic_volume_up_disabled = 2131234177;
    public static int icon_notify = 2131234228;
    public static int teltevio_bg_bottom_sheet = 2131234976;
    public static int teltevio_bg_btn_call = 2131234977;
    public static int teltevio_bg_drive_bottom_sheet = 2131234978;
    public static int teltevio_grad_bg = 2131234981;
    /**
     * teltevio_ic_volume_down and teltevio_ic_volume_up are separate IDs from ic_volume_down and
     * ic_volume_up above; using one name in place of the other changes which entry a caller gets.
     */
    public static int teltevio_ic_volume_down = 2131234982;
    public static int teltevio_ic_volume_up = 2131234983;
    public static int teltevio_icon_list_expand = 2131234984;
    public static int teltevio_icon_list_expand_collapse = 2131234985;
    public static int teltevio_icon_list_expand_expand = 2131234986;
    public static int teltevio_icon_list_poi_saved = 2131234987;
    public static int teltevio_listen_anim = 2131234988;
    public static int teltevio_listen_stick = 2131234989;
    public static int teltevio_media_floating_bg = 2131234990;
    public static int teltevio_media_floating_bg_alt = 2131234991;
    public static int teltevio_media_floating_drive_bg = 2131234992;
    public static int teltevio_picker_item_bg = 2131234993;
    public static int teltevio_ripple_bg_picker_item = 2131234994;
    /**
     * The media ripples cover six actions, close through stop; the melon set below repeats five of
     * them, without close, under new values starting at 2131235001.
     */
    public static int teltevio_ripple_btn_media_close = 2131234995;
    public static int teltevio_ripple_btn_media_next = 2131234996;
    public static int teltevio_ripple_btn_media_pause = 2131234997;
    public static int teltevio_ripple_btn_media_play = 2131234998;
    public static int teltevio_ripple_btn_media_pre = 2131234999;
    public static int teltevio_ripple_btn_media_stop = 2131235000;
    public static int teltevio_ripple_btn_melon_next = 2131235001;
    public static int teltevio_ripple_btn_melon_pause = 2131235002;
    public static int teltevio_ripple_btn_melon_play = 2131235003;
    public static int teltevio_ripple_btn_melon_pre = 2131235004;
    public static int teltevio_ripple_btn_melon_stop = 2131235005;
    public static int teltevio_ripple_btn_search_detail = 2131235006;
    public static int teltevio_search_detail = 2131235045;
    public static int teltevio_selector_ripple_list_item = 2131235046;
    public static int teltevio_volume_seek_bg_filled = 2131235047;
    public static int teltevio_volume_seek_bg_not_filled = 2131235048;
    public static int teltevio_volume_seek_drawable = 2131235049;
    public static int teltevio_volume_seek_drawable_disable = 2131235050;
    public static int teltevio_volume_seek_drawable_selector = 2131235051;
    public static int teltevio_volume_seekbar_thumb = 2131235052;
    public static int teltevio_volume_seekbar_thumb_disable = 2131235053;
    public static int teltevio_volume_seekbar_thumb_selector = 2131235054;
    public static int teltevio_volume_text_color = 2131235055;
    /**
     * The shape entries come after the teltevio ones even though s sorts first, matching their
     * higher values; order here follows value, not name.
     */
    public static int shape_ic_teltevio_circle_drive = 2131235762;
    public static int shape_ic_teltevio_circle_drive_dark = 2131235763;
    public static int shape_ic_teltevio_gradient_drive = 2131235766;
    public static int shape_ic_teltevio_gradient_drive_dark = 2131235767;
}
