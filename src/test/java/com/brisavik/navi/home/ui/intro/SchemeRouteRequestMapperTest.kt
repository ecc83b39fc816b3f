package com.brisavik.navi.home.ui.intro

import android.net.Uri
import app.deeplink2.NavigateScheme
import app.geo.NPCoordKatec
import app.navi.route.NaviState
import app.navi.route.NaviType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

// The route request that the home screen builds from a navigate link, with the app's own Koin.
@RunWith(RobolectricTestRunner::class)
class SchemeRouteRequestMapperTest {

    @After
    fun tearDown() {
        NaviState.clearExternalSchemeData()
        stopKoin()
    }

    private fun scheme(query: String) =
        NavigateScheme.createFormUri(Uri.parse("dortalor://navigate?name=Office&x=321286&y=533707&$query"))!!

    @Test
    fun aValidStartInTheLinkIsTheStartAndAnUnflaggedGoalGetsTheDefaultFlag() {
        val request = runBlocking {
            SchemeRouteRequestMapper.convertToRouteRequest(scheme("s_x=320000&s_y=530000&s_angle=90"))
        }

        assertEquals(NPCoordKatec(320000f, 530000f), request.start.location.pos)
        assertEquals("Office", request.goal.location.name)
        assertEquals(NPCoordKatec(321286f, 533707f), request.goal.location.pos)
        assertEquals("*", request.goal.location.rpFlag)
    }

    @Test
    fun aB2BLinkKeepsItsTruckWeightAndHeightUnderTheirOwnNames() {
        NaviState.naviType = NaviType.B2B
        val scheme = scheme("vehicle_type=3&car_weight=20&car_height=3.5")

        val request = runBlocking { SchemeRouteRequestMapper.convertToRouteRequest(scheme) }

        assertEquals(true, request.useMultiRoute)
        assertEquals(scheme.carWeight, NaviState.schemeCarWeight)
        assertEquals(scheme.carHeight, NaviState.schemeCarHeight)
    }

    @Test
    fun anOrdinaryLinkLeavesTheStoredSchemeVehicleAlone() {
        runBlocking { SchemeRouteRequestMapper.convertToRouteRequest(scheme("vehicle_type=3&car_weight=20")) }

        assertNull(NaviState.schemeCarWeight)
    }
}
