package app.tracking.screen

//ktlint-disable max-line-length
object EvChargerDetailWriteReviewSelect: AnalyticsTracker.CompositeScreenEvent.ScreenEvent(actionName = "전기차충전소_상세화면_리뷰작성하기_선택")
