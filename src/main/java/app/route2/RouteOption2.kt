/*
 * Holds one route search choice, made of a priority plus a set of avoid types, and turns a numeric
 * scheme code into such a choice. The append and remove methods return modified copies and leave
 * the receiver as it is. createForScheme first maps the code to a tentative option and adds
 * motorway avoidance for bikes. It then asks getSchemeRouteOptionList for the candidate list and
 * returns the candidate whose priority and main avoids match, falling back to the head of that
 * list.
 */
package app.route2

import app.guide.model.CarType
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.filterMainAvoid
import app.guide.model.minus
import app.guide.model.plus

/**
 * 检索参数，优先策略和回避类型
 */
data class RouteOption2 (
    val priority: RoutePriority,
    val avoidSet: Set<RouteAvoidType>
) {
    /**
     * 把avoidType与当前回避参数合并，返回新的回避参数
     * @param avoid 要附加的参数
     * @return RouteOption2
     */
    fun appendAvoid(vararg avoid: RouteAvoidType): RouteOption2 {
        // The new set comes from the plus operator imported from app.guide.model, so that
        // operator's rules for combining avoid types apply here and in appendAvoidSet.
        return this.copy(avoidSet = this.avoidSet + avoid)
    }

    /**
     * 把avoidType与当前回避参数合并，返回新的回避参数
     * @param avoidSet 要附加的参数集合
     * @return [RouteOption2]
     */
    fun appendAvoidSet(avoidSet: Set<RouteAvoidType>): RouteOption2 {
        return this.copy(avoidSet = this.avoidSet + avoidSet)
    }

    /**
     * 从当前回避参数中去除avoid，返回新的回避参数
     * @param avoid 要去除的回避参数
     * @return RouteOption2
     */
    fun removeAvoid(avoid: RouteAvoidType): RouteOption2 {
        // Removal uses the minus operator imported from app.guide.model, and the result is a copy,
        // so callers must keep the returned value.
        return this.copy(avoidSet = this.avoidSet - avoid)
    }


    companion object {
        /**
         * 根据scheme中的参数创建检索参数
         * @param value Int
         * @return 检索参数
         */
        fun createForScheme(value: Int, carType: CarType, isTruck: Boolean): RouteOption2 {
            // Codes without a branch, including 0, negatives and the gaps between 6 and 12, get
            // the recommend priority with no avoidance; 3 is the only code whose result also
            // depends on carType.
            var k = when (value) {
                1  -> {
                    RouteOption2(RoutePriority.RoutePriorityTime, setOf(RouteAvoidType.RouteAvoidNone))
                }
                2  -> {
                    // 躲避收费
                    RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidFare))
                }
                3  -> {
                    if (carType == CarType.CarTypeBike) {
                        RouteOption2(RoutePriority.RoutePriorityDistance, setOf(RouteAvoidType.RouteAvoidNone))
                    } else {
                        RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidNone))
                    }
                }
                4  -> {
                    // 优先不走高速
                    RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidMotorWay))
                }
                5  -> {
                    // 大路优先
                    RouteOption2(RoutePriority.RoutePriorityWideWay, setOf(RouteAvoidType.RouteAvoidNone))
                }
                6  -> {
                    // 高速优先
                    RouteOption2(RoutePriority.RoutePriorityHighWay, setOf(RouteAvoidType.RouteAvoidNone))
                }
                12 -> {
                    RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidSZone))
                }
                else -> {
                    // 推荐
                    RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidNone))
                }
            }
            // Bikes always get RouteAvoidMotorWay added to whatever the code chose; for example,
            // code 2 on a bike becomes Recommend avoiding both fares and motorways before
            // matching.
            if (carType == CarType.CarTypeBike) {
                k = k.copy(avoidSet = k.avoidSet + setOf(RouteAvoidType.RouteAvoidMotorWay))
            }
            val recommendSet = getSchemeRouteOptionList(k.avoidSet, carType == CarType.CarTypeBike, isTruck)
            // A candidate matches when its whole avoid set equals just the main avoids of k and
            // its priority is equal. When nothing matches, the first candidate is returned, and
            // first() throws if the candidate list is empty.
            val matched = recommendSet.firstOrNull {
                k.avoidSet.filterMainAvoid() == it.avoidSet && k.priority == it.priority
            }
            //回避设置中没有选中对应项，需要给一个最合适的选项
            return matched ?: recommendSet.first()
        }
    }
}
