/*
 * Reads the latest GPS point from CoordinateConverter as a KatecPoint, converts it to WGS84 on
 * request, and wraps any KatecPoint in a placeholder PlaceInfo.
 */
package com.brisavik.navi.home.util

import app.util2.toWgs84
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.navi.route.CoordinateConverter
import app.place.PlaceInfo

internal fun getCurrLocationKatec(): KatecPoint = CoordinateConverter.recentGpsPoint.run {
    KatecPoint(x, y)
}

internal fun getCurrLocationWgs84(): GeoPoint = getCurrLocationKatec().toWgs84()

internal fun KatecPoint.getDummyPlaceInfo() = PlaceInfo("N/A", x, y)
