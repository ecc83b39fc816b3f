package app.navigation2

/**
 * Color resource ids, named as in the resources.
 */
object ColorResources {
    @JvmField val alert_red = R.color.alert_red
    @JvmField val bg2 = R.color.bg2
    @JvmField val bg_2 = R.color.bg_2
    @JvmField val black = R.color.black
    @JvmField val black1 = R.color.black1
    @JvmField val blue_gray_100 = R.color.blue_gray_100
    @JvmField val blue_gray_150 = R.color.blue_gray_150
    @JvmField val blue_gray_400 = R.color.blue_gray_400
    @JvmField val blue_gray_500 = R.color.blue_gray_500
    @JvmField val blue_gray_950 = R.color.blue_gray_950
    @JvmField val cool = R.color.cool
    @JvmField val f3f8ff = R.color.f3f8ff
    @JvmField val navi_pay_tag = R.color.navi_pay_tag
    @JvmField val neutral1 = R.color.neutral1
    @JvmField val neutral2 = R.color.neutral2
    @JvmField val neutral3 = R.color.neutral3
    @JvmField val neutral4 = R.color.neutral4
    @JvmField val neutral5 = R.color.neutral5
    @JvmField val neutral6 = R.color.neutral6
    @JvmField val neutral_4 = R.color.neutral_4
    @JvmField val primary1 = R.color.primary1
    @JvmField val primary2 = R.color.primary2
    @JvmField val primary3 = R.color.primary3
    @JvmField val primary4 = R.color.primary4
    @JvmField val primary6 = R.color.primary6
    @JvmField val primary_1_3 = R.color.primary_1_3
    @JvmField val red = R.color.red
    @JvmField val white = R.color.white
    @JvmField val white1 = R.color.white1
    @JvmField val white2 = R.color.white2
    @JvmField val white4 = R.color.white4
}
