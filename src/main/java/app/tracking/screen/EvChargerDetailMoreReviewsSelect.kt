package app.tracking.screen

//ktlint-disable max-line-length
object EvChargerDetailMoreReviewsSelect: AnalyticsTracker.CompositeScreenEvent.ScreenEvent(actionName = "전기차충전소_상세화면_리뷰더보기_선택")
