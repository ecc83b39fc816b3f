/*
 * Event for a physical key press on the EV charger detail screen.
 */
package app.tracking.screen

object EvChargerDetailPhysicalKey: AnalyticsTracker.CompositeScreenEvent.ScreenEvent(actionName = "전기차충전소_상세화면_물리키")
