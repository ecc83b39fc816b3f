package app.route2

import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

// Route results come back in one list for all requested options; they are handed back to each
// option set in turn.
class RouteOptionUtilsTest {

    private val recommend = RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidNone))
    private val time = RouteOption2(RoutePriority.RoutePriorityTime, setOf(RouteAvoidType.RouteAvoidNone))
    private val results = (1..5).map { Result.failure<NpRoute>(IllegalStateException("route $it")) }

    @Test
    fun oneSetTakesEveryResultAndTwoSetsSplitThemInOrder() {
        val single = RouteOptionSet(listOf(recommend, time), false)
        assertEquals(listOf(single to results), listOf(single) mapping results)

        val user = RouteOptionSet(listOf(recommend, time), true)
        val split = listOf(user, single) mapping results
        assertEquals(listOf(user to results.subList(0, 2), single to results.subList(2, 5)), split)
    }

    @Test
    fun noSetOrMoreThanTwoGetNothing() {
        val set = RouteOptionSet(listOf(recommend), false)
        assertTrue((emptyList<RouteOptionSet>() mapping results).isEmpty())
        assertTrue((listOf(set, set, set) mapping results).isEmpty())
    }

    @Test
    fun anAvoidIsAddedToAndRemovedFromEveryOption() {
        val withFare = listOf(recommend, time) appendAvoid RouteAvoidType.RouteAvoidFare
        assertEquals(listOf(setOf(RouteAvoidType.RouteAvoidFare), setOf(RouteAvoidType.RouteAvoidFare)), withFare.map { it.avoidSet })
        assertEquals(listOf(recommend, time), withFare removeAvoid RouteAvoidType.RouteAvoidFare)
    }
}
