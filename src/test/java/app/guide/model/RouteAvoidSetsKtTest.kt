package app.guide.model

import app.guide.model.RouteAvoidType.RouteAvoidFare
import app.guide.model.RouteAvoidType.RouteAvoidMotorWay
import app.guide.model.RouteAvoidType.RouteAvoidNone
import app.guide.model.RouteAvoidType.RouteAvoidOpposite
import app.guide.model.RouteAvoidType.RouteAvoidUTurn
import org.junit.Assert.assertEquals
import org.junit.Test

// The avoid flags of a route option: the stored or scheme mask becomes a set and back, and adding
// or removing a main avoid keeps RouteAvoidNone standing only while no main avoid is left.
class RouteAvoidSetsKtTest {

    @Test
    fun aMaskBecomesItsFlagsAndMergesBack() {
        assertEquals(setOf(RouteAvoidFare), 4.toAvoidSet())
        assertEquals(setOf(RouteAvoidNone), 0.toAvoidSet())
        assertEquals(setOf(RouteAvoidMotorWay, RouteAvoidFare, RouteAvoidUTurn), 28.toAvoidSet())
        assertEquals(28, setOf(RouteAvoidMotorWay, RouteAvoidFare, RouteAvoidUTurn).merge())
    }

    @Test
    fun aMaskOfSubAvoidsOnlyKeepsRouteAvoidNone() {
        assertEquals(setOf(RouteAvoidOpposite, RouteAvoidUTurn, RouteAvoidNone), 80.toAvoidSet())
    }

    @Test
    fun addingAMainAvoidDropsNoneWhileASubAvoidKeepsIt() {
        assertEquals(setOf(RouteAvoidFare), setOf(RouteAvoidNone) + RouteAvoidFare)
        assertEquals(setOf(RouteAvoidNone, RouteAvoidUTurn), setOf(RouteAvoidNone) + RouteAvoidUTurn)
        assertEquals(setOf(RouteAvoidFare, RouteAvoidMotorWay), setOf(RouteAvoidNone) + listOf(RouteAvoidFare, RouteAvoidMotorWay))
    }

    @Test
    fun removingTheLastMainAvoidBringsNoneBack() {
        assertEquals(setOf(RouteAvoidUTurn, RouteAvoidNone), setOf(RouteAvoidFare, RouteAvoidUTurn) - RouteAvoidFare)
        assertEquals(setOf(RouteAvoidMotorWay), setOf(RouteAvoidFare, RouteAvoidMotorWay) - RouteAvoidFare)
    }
}
