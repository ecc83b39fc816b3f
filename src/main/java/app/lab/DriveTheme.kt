/*
 * Lists drive display themes in basic, accessibility, character and single-color groups.
 */
package app.lab

enum class DriveTheme {
    // 기본
    Basic,
    // 접근성
    Accessible_LowVision,
    // 친구들
    Friends_LovelyApeach,
    Friends_ChoonSik,
    Friends_Jordi,
    // 단색
    Color_Black,
    Color_Green,
    Color_Orange,
    Color_Purple,
    Color_Red,
    Color_Yellow
    ;

    companion object {
        /**
         * Builds a new list of the three character themes on each call.
         */
        fun getSpecialDriveThemes() = listOf(
            Friends_LovelyApeach, Friends_ChoonSik, Friends_Jordi
        )
    }
}
