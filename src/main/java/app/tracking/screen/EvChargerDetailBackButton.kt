package app.tracking.screen

//ktlint-disable max-line-length
object EvChargerDetailBackButton: AnalyticsTracker.CompositeScreenEvent.ScreenEvent(actionName = "전기차충전소_상세화면_백버튼")
