package app.tracking.screen

//ktlint-disable max-line-length
object EvChargerDetailScroll: AnalyticsTracker.CompositeScreenEvent.ScreenEvent(actionName = "전기차충전소_상세화면_스크롤")
