package app.drive.theme

import androidx.compose.ui.graphics.Color

// Colours of the drive screens. Each is a top-level value and a member of NaviColors.
val navi_white = Color(0xFFFFFFFF)
val navi_white10 = Color(0x1AFFFFFF)
val navi_white20 = Color(0x33FFFFFF)
val navi_white40 = Color(0x66FFFFFF)
val navi_white72 = Color(0xB8FFFFFF)
val navi_white80 = Color(0xCCFFFFFF)
val navi_white92 = Color(0xEBFFFFFF)
val navi_black = Color(0xFF000000)
val navi_black10 = Color(0x1A000000)
val navi_black15 = Color(0x26000000)
val navi_black20 = Color(0x33000000)
val navi_gray100 = Color(0xFFF4F4F4)
val navi_gray150 = Color(0xFFEEEEEF)
val navi_gray200 = Color(0xFFDCDDDF)
val navi_gray300 = Color(0xFFC4C5C8)
val navi_gray400 = Color(0xFFACADB1)
val navi_gray500 = Color(0xFF8E9096)
val navi_gray600 = Color(0xFF6E7076)
val navi_gray700 = Color(0xFF55575C)
val navi_gray800 = Color(0xFF3A3B3F)
val navi_gray900 = Color(0xFF242528)
val navi_bluegray150 = Color(0xFFEAEDF2)
val navi_bluegray200 = Color(0xFFDCE1EB)
val navi_bluegray600 = Color(0xFF7A828E)
val navi_bluegray900 = Color(0xFF3E434D)
val navi_bluegray950 = Color(0xFF333741)
val navi_blue_gray_150 = Color(0xFFEAEDF2)
val navi_blue_gray_200 = Color(0xFFDCE1EB)
val navi_blue_gray_400 = Color(0xFFACB3BD)
val navi_blue_gray_950 = Color(0xFF333741)
val navi_primary500 = Color(0xFF066AEB)
val navi_primary750 = Color(0xFF0456C0)
val navi_primary900 = Color(0xFF014B98)
val d_Navi_primary300 = Color(0xFF6BA2E7)
@get:JvmName("getCapitalD_Navi_primary300")
val D_Navi_primary300 = Color(0xFF6BA2E7)
val d_Navi_gray700 = Color(0xFF55575C)
val d_Navi_gray750 = Color(0xFF47484D)
@get:JvmName("getCapitalD_Navi_gray750")
val D_Navi_gray750 = Color(0xFF47484D)
val navi_red = Color(0xFFF52830)
val navi_cool = Color(0xFF4B57E8)
val navi_r_none = Color(0xFF9A9EA6)
val navi_r_red = Color(0xFFF52830)
val navi_r_orange = Color(0xFFFF7A00)
val navi_r_yellow = Color(0xFFFFC700)
val navi_r_blue = Color(0xFF066AEB)
val navi_gray50 = Color(0xFFF9F9FA)
val navi_bluegray500 = Color(0xFF959CA8)
val navi_bluegray700 = Color(0xFF5F6672)
val d_Navi_gray400 = Color(0xFFACADB1)

object NaviColors {
    val navi_white = app.drive.theme.navi_white
    val navi_white10 = app.drive.theme.navi_white10
    val navi_white20 = app.drive.theme.navi_white20
    val navi_white40 = app.drive.theme.navi_white40
    val navi_white72 = app.drive.theme.navi_white72
    val navi_white80 = app.drive.theme.navi_white80
    val navi_white92 = app.drive.theme.navi_white92
    val navi_black = app.drive.theme.navi_black
    val navi_black10 = app.drive.theme.navi_black10
    val navi_black15 = app.drive.theme.navi_black15
    val navi_black20 = app.drive.theme.navi_black20
    val navi_gray100 = app.drive.theme.navi_gray100
    val navi_gray150 = app.drive.theme.navi_gray150
    val navi_gray200 = app.drive.theme.navi_gray200
    val navi_gray300 = app.drive.theme.navi_gray300
    val navi_gray400 = app.drive.theme.navi_gray400
    val navi_gray500 = app.drive.theme.navi_gray500
    val navi_gray600 = app.drive.theme.navi_gray600
    val navi_gray700 = app.drive.theme.navi_gray700
    val navi_gray800 = app.drive.theme.navi_gray800
    val navi_gray900 = app.drive.theme.navi_gray900
    val navi_bluegray150 = app.drive.theme.navi_bluegray150
    val navi_bluegray200 = app.drive.theme.navi_bluegray200
    val navi_bluegray600 = app.drive.theme.navi_bluegray600
    val navi_bluegray900 = app.drive.theme.navi_bluegray900
    val navi_bluegray950 = app.drive.theme.navi_bluegray950
    val navi_blue_gray_150 = app.drive.theme.navi_blue_gray_150
    val navi_blue_gray_200 = app.drive.theme.navi_blue_gray_200
    val navi_blue_gray_400 = app.drive.theme.navi_blue_gray_400
    val navi_blue_gray_950 = app.drive.theme.navi_blue_gray_950
    val navi_primary500 = app.drive.theme.navi_primary500
    val navi_primary750 = app.drive.theme.navi_primary750
    val navi_primary900 = app.drive.theme.navi_primary900
    val d_Navi_primary300 = app.drive.theme.d_Navi_primary300
    @get:JvmName("getCapitalD_Navi_primary300")
    val D_Navi_primary300 = app.drive.theme.D_Navi_primary300
    val d_Navi_gray700 = app.drive.theme.d_Navi_gray700
    val d_Navi_gray750 = app.drive.theme.d_Navi_gray750
    @get:JvmName("getCapitalD_Navi_gray750")
    val D_Navi_gray750 = app.drive.theme.D_Navi_gray750
    val navi_red = app.drive.theme.navi_red
    val navi_cool = app.drive.theme.navi_cool
    val navi_r_none = app.drive.theme.navi_r_none
    val navi_r_red = app.drive.theme.navi_r_red
    val navi_r_orange = app.drive.theme.navi_r_orange
    val navi_r_yellow = app.drive.theme.navi_r_yellow
    val navi_r_blue = app.drive.theme.navi_r_blue
    val navi_gray50 = app.drive.theme.navi_gray50
    val navi_bluegray500 = app.drive.theme.navi_bluegray500
    val navi_bluegray700 = app.drive.theme.navi_bluegray700
    val d_Navi_gray400 = app.drive.theme.d_Navi_gray400
}
