/*
 * Converts a guide-module GuideLocation into this package's GuideLocation; a null location or
 * secondary-route location stays null.
 */
package app.navigation6

import guide.location.GuideLocation

fun GuideLocation.toNPGuideLocation(): app.navigation6.GuideLocation {
    return app.navigation6.GuideLocation(
        gpsMatched = gpsMatched.toNPGpsData(),
        gpsOrigin = gpsOrigin.toNPGpsData(),
        location = location?.toNPLocation(),
        locationSecondary = locationForSecondaryRoute?.toNPLocation()
    )
}
