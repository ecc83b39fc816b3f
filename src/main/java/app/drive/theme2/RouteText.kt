/*
 * Builds route labels from route data and decides whether a recommended route should be requested.
 * Avoid-option sets and route titles each get a display label and a second label from the toTiara
 * functions. A list of traffic entries reduces to one jam phrase. isRequirePreferRoute runs its
 * checks in order: test server flavors return true at once; bike or truck routing, vias or a
 * changed start return false; only a user with ubi whose start-to-goal distance from getDistPtToPt
 * exceeds 2000 gets true.
 */
package app.drive.theme2

import app.torravan.ApiContainer
import app.config.server.AppConfig
import app.config.server.ServerEnvironment
import app.guide.model.RouteAvoidType
import app.guide.model.filterMainAvoid
import app.koin.KoinServiceLocator
import app.lab.CarType
import app.navi.settings2.NaviSettingRepository
import app.route2.NppPoi
import app.route2.RouteSummary.RouteTitle
import app.route2.RouteSummary.TrafficInfo
import fullroute.SelectableOption
import navigation.util.getDistPtToPt
import navigation.util.getRemainDist

fun Set<RouteAvoidType>.getUserSettingAvoidDisplayName(): String? {
    if (this.isEmpty()) return null
    // Only the types kept by filterMainAvoid are named; if none remain, the label is null.
    val result = this.filterMainAvoid()
    if (result.isEmpty()) {
        return null
    } else if (result.size <= 1) {
        // Exactly one main type remains here, and a type with no label below still gives null.
        return result.first().let {
            when(it) {
                RouteAvoidType.RouteAvoidSZone -> "어린이 안심"
                RouteAvoidType.RouteAvoidMotorWay -> "이륜차 전용"
                RouteAvoidType.RouteAvoidFare -> "무료도로"
                else -> null
            }
        }
    } else {
        // With several types, one is chosen in the order MotorWay, Fare, SZone, then the rest. The
        // suffix count comes from the size of the whole receiver set, not the filtered result.
        // Example: {RouteAvoidFare, RouteAvoidMotorWay} sorts MotorWay first and gives "이륜차 외1".
        val f = result.sortedWith(compareBy {
            when(it) {
                RouteAvoidType.RouteAvoidFare -> 1
                RouteAvoidType.RouteAvoidMotorWay -> 0
                RouteAvoidType.RouteAvoidSZone -> 2
                else -> 3
            }
        }).first().let {
            // The three labeled types sort ahead of everything else, so the null branch is reached
            // only when none of them is in the set.
            when(it) {
                RouteAvoidType.RouteAvoidSZone -> "어린이 외${this.size - 1}"
                RouteAvoidType.RouteAvoidMotorWay -> "이륜차 외${this.size - 1}"
                RouteAvoidType.RouteAvoidFare -> "무료도로 외${this.size - 1}"
                else -> null
            }
        }
        return f
    }
}

//추천 경로 필요 여부
suspend fun isRequirePreferRoute(start: NppPoi, goal: NppPoi, vias: List<NppPoi>?, isChangeStart: Boolean, pluginContext: ApiContainer, isBike:Boolean? = null, isTruckOn:Boolean? = null): Boolean {
    //테스트의 경우 항상 true
    if (AppConfig.SERVER_FLAVOR == ServerEnvironment.ServerFlavor.ALPHA || AppConfig.SERVER_FLAVOR == ServerEnvironment.ServerFlavor.SANDBOX) {
        return true
    }

    //1. bike , 트럭 경로탐색이 아닌 경우
    val settingRepository = KoinServiceLocator.get(NaviSettingRepository::class.java)

    // A non-null argument overrides the stored setting; a null one falls back to the car type or
    // truck route setting in NaviSettingRepository.
    val useBike = isBike?:(settingRepository.carType == CarType.CarType_Bike)
    val useTruck = isTruckOn ?: settingRepository.truckRoute
    val startPos = start.location.pos
    val goalPos = goal.location.pos
    if (useBike || useTruck) {
        return false
    }

    //2. vias 가 없고 changestart 도 아님
    if ((vias != null && vias.isNotEmpty()) || isChangeStart) {
        // A non-empty via list or a changed start rules the recommendation out, while a null or
        // empty via list passes.
        return false
    }

    //3. ubi 가 있는 유저이고 2km이상의 경로의 경우
    val ubi = pluginContext.userApi.userMe()?.ubi != null
    // The user lookup runs only after the earlier checks pass. A null user and a null ubi both
    // make the flag false, which skips the distance check.
    ubi.takeIf {
        it
    }?.let {
        // Coordinates are truncated to Int before measuring. The comparison is strict, so a
        // distance of exactly 2000 returns false.
        val distance = getDistPtToPt(startPos.x.toInt(),startPos.y.toInt(), goalPos.x.toInt(), goalPos.y.toInt())
        if (distance > 2000) {
            return true
        }
    }

    return false
}

/**
 * 교통정보
 * 이동거리가 큰 순으로 하나만 표시
 */
fun List<TrafficInfo>.toDisplayName(): String? {
    // Picks the single entry with the largest distance. On a tie maxByOrNull keeps the first such
    // entry, and an empty list returns null.
    return this.maxByOrNull {
        it.distance
    }?.let {
        // getRemainDist splits the distance into a number and a unit, which are joined after the
        // node name into one phrase.
        val (dist, unit) = getRemainDist(it.distance)
        it.nodeName + "부터 " + dist + unit + " 정체"
    }
}

fun RouteTitle.toTiaraName(): String {
    // There is no else branch, so every RouteTitle subtype must be listed for this to compile; a
    // new subtype needs an entry here and in toDisplayName.
    return when (this) {
        is RouteTitle.FastestRouteTitle -> {
            "n분빠른"
        }
        is RouteTitle.PreviousRouteTitle -> {
            "이전에간길"
        }
        is RouteTitle.LowestFareRouteTitle -> {
            "최저요금"
        }
        is RouteTitle.FreeRoadRouteTitle -> {
            "무료도로"
        }
        is RouteTitle.HighwayRouteTitle -> {
            "고속도로우선"
        }
        is RouteTitle.FrequentRouteTitle -> {
            "자주간길"
        }
        is RouteTitle.RecommendedRouteTitle -> {
            "내비추천"
        }
        is RouteTitle.ChildSafeRouteTitle -> {
            "어린이안심"
        }
        is RouteTitle.ShortestRouteTitle -> {
                "최단거리"
        }
        is RouteTitle.MainRoadRouteTitle -> {
                "큰길우선"
        }
    }
}

/**
 * Checks run from the three-type combination down to single types, so a wider set matches before
 * any of its pairs. For example, {RouteAvoidFare, RouteAvoidSZone} fails the triple and the
 * Fare-MotorWay pair and returns "무료_어린이". A set with none of the known types gives "없음".
 */
fun Set<RouteAvoidType>.toTiaraOptionName(selectedByUser: Boolean = false): String {
    // RouteAvoidNone wins over any other member, and selectedByUser changes the label only in this
    // case.
    return if (this.contains(RouteAvoidType.RouteAvoidNone)) {
        if (selectedByUser) {
            "실시간"
        } else {
            "없음"
        }
    } else if (this.contains(RouteAvoidType.RouteAvoidFare) && this.contains(RouteAvoidType.RouteAvoidMotorWay) && this.contains(
            RouteAvoidType.RouteAvoidSZone
        )
    ) {
        "이륜차_무료_어린이"
    } else if (this.contains(RouteAvoidType.RouteAvoidFare) && this.contains(
            RouteAvoidType.RouteAvoidMotorWay
        )
    ) {
        "이륜차_무료"
    } else if (this.contains(RouteAvoidType.RouteAvoidFare) && this.contains(
            RouteAvoidType.RouteAvoidSZone
        )
    ) {
        "무료_어린이"
    } else if (this.contains(RouteAvoidType.RouteAvoidMotorWay) && this.contains(
            RouteAvoidType.RouteAvoidSZone
        )
    ) {
        "이륜차_어린이"
    } else if (this.contains(RouteAvoidType.RouteAvoidFare)) {
        "무료"
    } else if (this.contains(RouteAvoidType.RouteAvoidSZone)) {
        "어린이"
    } else if (this.contains(RouteAvoidType.RouteAvoidMotorWay)) {
        "이륜차"
    } else {
        "없음"
    }
}

/**
 * Merges the avoidSet of every option into one set, keeps the main types, and names the union with
 * the set version above.
 */
fun SelectableOption.toTiaraOptionName(): String {
    return optionList.map {
        it.avoidSet
    }.flatten().toSet().filterMainAvoid().toTiaraOptionName()
}

fun RouteTitle.toDisplayName(): String {
    return when (this) {
        is RouteTitle.FastestRouteTitle -> {
            // A negative minute falls back to a label without a number, while zero still prints
            // "0분 빠른".
            if (this.minute < 0) {
                "빠른길"
            } else {
                "${this.minute}분 빠른"
            }
        }
        is RouteTitle.PreviousRouteTitle -> {
            "이전에 간 길"
        }
        is RouteTitle.LowestFareRouteTitle -> {
            "최저요금"
        }
        is RouteTitle.FreeRoadRouteTitle -> {
            "무료도로"
        }
        is RouteTitle.HighwayRouteTitle -> {
            "고속도로 우선"
        }
        is RouteTitle.FrequentRouteTitle -> {
            "자주 간 길"
        }
        is RouteTitle.RecommendedRouteTitle -> {
            "내비추천"
        }
        is RouteTitle.ChildSafeRouteTitle -> {
            "어린이안심"
        }
        is RouteTitle.ShortestRouteTitle -> {
            "최단거리"
        }
        is RouteTitle.MainRoadRouteTitle -> {
            "큰길우선"
        }
    }
}
