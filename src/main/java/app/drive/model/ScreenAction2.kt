/*
 * A sealed set of screen commands, so the compiler can check that a when over ScreenAction2 is
 * exhaustive. This file declares ten payload-free data objects and three data classes, each of
 * which holds one String.
 */
package app.drive.model

sealed class ScreenAction2 {
    data object TakeReport: ScreenAction2()

    data object ShowBottomCoachMark: ScreenAction2()

    data object GoSafety: ScreenAction2()

    data object ScrollRgToFirst : ScreenAction2()

    data object ExpandBottomScreen : ScreenAction2()

    data object CollapseBottomScreen: ScreenAction2()

    data object GoneBottomScreen: ScreenAction2()

    data object StartCCTVTimer: ScreenAction2()

    /**
     * As data classes, ShowPhoneCall, ShowWebView and FinishWithChargerVertical compare by their
     * String, so equal strings give equal actions.
     */
    data class ShowPhoneCall(val tel: String): ScreenAction2()

    data class ShowWebView(val url: String): ScreenAction2()

    data object FinishDrive : ScreenAction2()

    data class FinishWithChargerVertical(val verticalId: String): ScreenAction2()

    data object RefreshHomeWidget: ScreenAction2()
}
