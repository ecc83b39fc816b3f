/*
 * Turns each route title variant into a fixed Korean label and turns a missing title into an empty
 * string.
 */
package app.jalvalin

import app.route2.RouteSummary.RouteTitle

// 경로 제목을 화면 표시용 이름으로 변환
fun RouteTitle?.toDisplayName() =
    when (this) {
        // A negative minute falls back to the label without a number; otherwise, for example, 5
        // gives "5분 빠른".
        null -> ""
        is RouteTitle.FastestRouteTitle -> if (minute < 0) "빠른길" else "${minute}분 빠른"
        is RouteTitle.ShortestRouteTitle -> "최단거리"
        is RouteTitle.MainRoadRouteTitle -> "큰길우선"
        is RouteTitle.HighwayRouteTitle -> "고속도로 우선"
        is RouteTitle.RecommendedRouteTitle -> "내비추천"
        is RouteTitle.FreeRoadRouteTitle -> "무료도로"
        is RouteTitle.LowestFareRouteTitle -> "최저요금"
        is RouteTitle.ChildSafeRouteTitle -> "어린이안심"
        is RouteTitle.PreviousRouteTitle -> "이전에 간 길"
        is RouteTitle.FrequentRouteTitle -> "자주 간 길"
    }
