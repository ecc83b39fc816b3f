/*
 * Maps the analytics entry point of the route screen to the guidance start type logged when
 * driving starts. Each entry point with a namesake start type maps to it, and the board and map
 * switches and VERTICAL report MAIN.
 */
package app.home.route

import analytics2.AnalyticsLogger.EntryPoint
import app.cruise.GuideStartType

fun EntryPoint.toDrive(): GuideStartType = when(this) {
    EntryPoint.MAIN -> GuideStartType.MAIN
    EntryPoint.SEARCH -> GuideStartType.SEARCH
    EntryPoint.HOME_HOME -> GuideStartType.HOME_HOME
    EntryPoint.HOME_WORK -> GuideStartType.HOME_WORK
    EntryPoint.MYPLACE_HOME -> GuideStartType.MYPLACE_HOME
    EntryPoint.MYPLACE_WORK -> GuideStartType.MYPLACE_WORK
    EntryPoint.DRIVING -> GuideStartType.DRIVING
    EntryPoint.SUGGEST_TAG -> GuideStartType.SUGGEST_TAG
    EntryPoint.SHARE -> GuideStartType.SHARE
    EntryPoint.TEXT_SHARE -> GuideStartType.TEXT_SHARE
    EntryPoint.CLIPBOARD_POPUP -> GuideStartType.CLIPBOARD_POPUP
    EntryPoint.RESTART -> GuideStartType.RESTART
    EntryPoint.M_ASSISTANT -> GuideStartType.M_ASSISTANT
    EntryPoint.KAKAO_I -> GuideStartType.KAKAO_I
    EntryPoint.WEBVIEW_ETC -> GuideStartType.WEBVIEW_ETC
    EntryPoint.RECENT_VISIT -> GuideStartType.RECENT_VISIT
    EntryPoint.ALTERNATIVE_DESTINATION_POPUP -> GuideStartType.ALTERNATIVE_DESTINATION_POPUP
    EntryPoint.GEO -> GuideStartType.GEO
    EntryPoint.WIDGET -> GuideStartType.WIDGET
    // These three entry points have no start type of their own and are logged as MAIN.
    EntryPoint.BOARD_TO_MAP,
    EntryPoint.MAP_TO_BOARD,
    EntryPoint.VERTICAL,
    -> GuideStartType.MAIN
}
