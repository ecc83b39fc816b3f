/*
 * Maps view names to integer identifiers through public static int fields. These cover dialog
 * buttons and text, toolbar parts, notice containers, car and reservation lists, registration
 * controls, and card and tooltip views. The fields are not final, so readers get whatever value is
 * stored at run time, and the fields can't be used as switch case labels, which require constant
 * expressions.
 */
package app.res.values;

/**
 * View들의 Id 정의하는 공간 입니다.
 **/

@SuppressWarnings("unused")
public final class ViewIds {
    /**
     * btn_negative (2131362054) and btn_positive (2131362058) are not adjacent; paired buttons
     * don't get paired numbers.
     */
    public static int btn_negative                      = 2131362054                    ;
    public static int btn_positive                      = 2131362058                    ;
    public static int tv_title                          = 2131364003;
    public static int tv_message                        = 2131363941                     ;
    public static int btn_cs                            = 2131362032;
    public static int btn_home                          = 2131362044;
    public static int btn_back                          = 2131362017;
    public static int btn_title                         = 2131362070;
    public static int sv_content                        = 2131363522;
    public static int rv_terms                          = 2131363417;
    public static int divider                           = 2131362421;
    public static int start                             = 2131363502                     ;
    public static int end                               = 2131362464                        ;
    /**
     * guide_end (2131362611) is numbered one below guide_start (2131362612) because end sorts
     * before start.
     */
    public static int guide_start                       = 2131362612             ;
    public static int guide_end                         = 2131362611;
    public static int container_root                    = 2131362227;


    public static int container_notice_1                = 2131362225;
        /**
         * The indented content fields are ordinary class members; the indent only groups them
         * under container_notice_1. Their values follow content_n = 2131362240 + n for n from 1 to
         * 9, so content_6 is 2131362246.
         */
        public static int content_1 = 2131362241;
        public static int content_2 = 2131362242;
        public static int content_3 = 2131362243;
        public static int content_4 = 2131362244;
        public static int content_5 = 2131362245;
        public static int content_6 = 2131362246;
        public static int content_7 = 2131362247;
        public static int content_8 = 2131362248;
        public static int content_9 = 2131362249;

    public static int container_desc                    = 2131362205;
    public static int image                             = 2131362647                      ;
    public static int desc                              = 2131362312                       ;
    public static int title                             = 2131363767;
    public static int left_ic                           = 2131362851;

    public static int toolbar_layout                = 2131363788;
    public static int line_toolbar                  = 2131362865;

    public static int layout_main_car                   = 2131362813;
    public static int iv_car_picture                    = 2131362716;
    public static int tv_car_number                     = 2131363873;
    public static int tv_car_detail                     = 2131363871;
    public static int layout_reservation_available_list = 2131362834;
    public static int rv_reservation_items              = 2131363410;
    /**
     * The register button and its cancel variant are adjacent values, 2131362059 and 2131362060,
     * and so are the valet register notice desc and title, 2131364058 and 2131364059.
     */
    public static int btn_register_valet_pass           = 2131362059;
    public static int btn_register_valet_pass_cancel    = 2131362060;
    public static int valet_register_notice_desc        = 2131364058;
    public static int valet_register_notice_title       = 2131364059;

    public static int btn_select_car                    = 2131362066;
    public static int tv_agree_all                      = 2131363845;
    public static int cl_agree_all                      = 2131362167;
    public static int ic_check                          = 2131362630;

    public static int cv_car_info                           = 2131362283;
    public static int info_content                          = 2131362677;
    public static int cv_register_payment                   = 2131362288;
    public static int tv_register_payment                   = 2131363984;
    public static int tv_register_sub_title                 = 2131363985;

    public static int btn_request                           = 2131362062;

    public static int text_car_info_title                   = 2131363682;


    public static int tv_detail                             = 2131363890;

    public static int valet_main_content                    = 2131364057;

    public static int btn_empty_add_car                     = 2131362039;
    /**
     * rv_car_pictures (2131363398) is numbered below rv_main_cars (2131363402) although it is
     * declared after it, because car sorts before main.
     */
    public static int rv_main_cars                          = 2131363402;
    public static int rv_car_pictures                       = 2131363398;


    public static int line_info = 2131362863;
    public static int tv_info_title = 2131363922;
    public static int iv_expand = 2131362727;

    public static int text_fail_desc = 2131363695;
    public static int img_bottom_sheet = 2131362663;
    public static int ic_info_dot = 2131362632;
    public static int text_reservation_available_list = 2131363730;

    public static int ic_more = 2131362634;
    public static int layout_tooltip = 2131362844;
    public static int layout_bottom = 2131362801;
    public static int image_card = 2131362650;
    public static int text_card_change = 2131363683;

    /**
     * text_card_none (2131363685) is declared before text_card_name (2131363684) but numbered
     * after it, since name sorts before none.
     */
    public static int text_card_none = 2131363685;
    public static int text_card_name = 2131363684;
    public static int text_toolbar_title = 2131363741;
    public static int image_tooltip_rectangle = 2131362658;
    public static int text_title = 2131363740;
    /**
     * view_more_space_caution holds the largest value in this class, 2131364106.
     */
    public static int view_more_space_caution = 2131364106;

}
