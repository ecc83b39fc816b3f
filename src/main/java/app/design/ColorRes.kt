package app.design

/**
 * Colour ids of the design system, named as in the resources.
 */
object ColorRes {
    @JvmField val bg = R.color.bg
    @JvmField val bg2 = R.color.bg2
    @JvmField val bg_black_aCC = R.color.bg_black_aCC
    @JvmField val black_40 = R.color.black_40
    @JvmField val blue_gray_300 = R.color.blue_gray_300
    @JvmField val blue_gray_400 = R.color.blue_gray_400
    @JvmField val blue_gray_500 = R.color.blue_gray_500
    @JvmField val blue_gray_950 = R.color.blue_gray_950
    @JvmField val cool = R.color.cool
    @JvmField val home_traffic_blue = R.color.home_traffic_blue
    @JvmField val home_traffic_blue_stroke_color = R.color.home_traffic_blue_stroke_color
    @JvmField val home_traffic_none = R.color.home_traffic_none
    @JvmField val home_traffic_none_selected = R.color.home_traffic_none_selected
    @JvmField val home_traffic_none_selected_stoke_color = R.color.home_traffic_none_selected_stoke_color
    @JvmField val home_traffic_none_stroke_color = R.color.home_traffic_none_stroke_color
    @JvmField val home_traffic_orange = R.color.home_traffic_orange
    @JvmField val home_traffic_orange_stroke_color = R.color.home_traffic_orange_stroke_color
    @JvmField val home_traffic_red = R.color.home_traffic_red
    @JvmField val home_traffic_red_stroke_color = R.color.home_traffic_red_stroke_color
    @JvmField val home_traffic_yellow = R.color.home_traffic_yellow
    @JvmField val home_traffic_yellow_stroke_color = R.color.home_traffic_yellow_stroke_color
    @JvmField val neutral1 = R.color.neutral1
    @JvmField val neutral2 = R.color.neutral2
    @JvmField val neutral3 = R.color.neutral3
    @JvmField val neutral4 = R.color.neutral4
    @JvmField val neutral5 = R.color.neutral5
    @JvmField val neutral6 = R.color.neutral6
    @JvmField val primary1 = R.color.primary1
    @JvmField val primary2 = R.color.primary2
    @JvmField val primary3 = R.color.primary3
    @JvmField val primary5 = R.color.primary5
    @JvmField val primary_1 = R.color.primary_1
    @JvmField val shape_dam_color = R.color.shape_dam_color
    @JvmField val shape_dam_stroke_color = R.color.shape_dam_stroke_color
    @JvmField val t_flight = R.color.t_flight
    @JvmField val t_service = R.color.t_service
    @JvmField val white = R.color.white
    @JvmField val white3 = R.color.white3
}
