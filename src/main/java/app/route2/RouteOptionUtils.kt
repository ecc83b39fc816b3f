/*
 * Helpers that apply one avoid change to every RouteOption2 in a list, split a flat route-result
 * list among option sets, and convert options to and from the legacy RouteOption.
 */
package app.route2

import app.guide.model.RouteAvoidType
import app.guide.model.merge
import app.guide.model.toAvoidSet

internal infix fun List<RouteOption2>.appendAvoid(avoid: RouteAvoidType): List<RouteOption2> {
    return map { it.appendAvoid(avoid) }
}

internal infix fun List<RouteOption2>.appendAvoidSet(avoidSet: Set<RouteAvoidType>): List<RouteOption2> {
    return map { it.appendAvoidSet(avoidSet) }
}

internal infix fun List<RouteOption2>.removeAvoid(avoid: RouteAvoidType): List<RouteOption2> {
    return map { it.removeAvoid(avoid) }
}

/** 경로 결과 목록을 옵션 세트별로 나누어 매핑하는 함수. */
internal infix fun List<RouteOptionSet>.mapping(
    routeResultList: List<Result<NpRoute>>
): List<Pair<RouteOptionSet, List<Result<NpRoute>>>> {
    // With two sets, the first set's option count sets the split, so results must number at least
    // that many; e.g. 3 and 2 options over 5 results give indices 0–2 and 3–4. Other sizes return
    // an empty list.
    return when (size) {
        1 -> listOf(this[0] to routeResultList)
        2 -> {
            val first = this[0]
            val second = this[1]
            listOf(
                first to routeResultList.subList(0, first.optionList.size),
                second to routeResultList.subList(first.optionList.size, routeResultList.size)
            )
        }
        else -> emptyList()
    }
}

/**
 * The avoid set is merged into the legacy single avoid value.
 */
internal fun RouteOption2.toLegacyOption(): RouteOption {
    return RouteOption(priority, avoidSet.merge())
}

internal fun RouteOption.toOption2(): RouteOption2 {
    return RouteOption2(priority, avoid.toAvoidSet())
}
