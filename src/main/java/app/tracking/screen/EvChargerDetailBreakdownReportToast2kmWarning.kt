package app.tracking.screen

//ktlint-disable max-line-length
object EvChargerDetailBreakdownReportToast2kmWarning: AnalyticsTracker.CompositeScreenEvent.ScreenEvent(actionName = "전기차충전소_상세화면_고장제보_토스트_2km경고")
