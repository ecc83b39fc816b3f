/*
 * Process-wide mutable defaults recording how the current guide or safety drive was started.
 */
package app.cruise

object DriveStartSettings {
    var guideStartPage = GuideStartPage.MAIN

    var guideStartType = GuideStartType.MAIN

    var directionIngRefreshRouteCache = DirectionIngEvent.RefreshRoute.RefreshType.AUTO

    var safetyStartPage = CruisePage.SafetyGuide.SafetyStartScreen.HOME_BTN
}
