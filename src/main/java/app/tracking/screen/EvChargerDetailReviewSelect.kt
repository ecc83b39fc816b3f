/*
 * Event for selecting a review on the EV charger detail screen.
 */
package app.tracking.screen

object EvChargerDetailReviewSelect: AnalyticsTracker.CompositeScreenEvent.ScreenEvent(actionName = "전기차충전소_상세화면_리뷰_선택")
