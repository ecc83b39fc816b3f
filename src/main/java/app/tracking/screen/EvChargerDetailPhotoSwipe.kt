/*
 * Event for swiping through photos on the EV charger detail screen.
 */
package app.tracking.screen

object EvChargerDetailPhotoSwipe: AnalyticsTracker.CompositeScreenEvent.ScreenEvent(actionName = "전기차충전소_상세화면_사진_스와이프") //ktlint-disable max-line-length
