package app.navigation6

import guide.location.GuideLocation
import gps.GpsDataConverter

/**
 * Nullable locations stay null, while both GPS fields are always converted.
 */
fun GuideLocation.toNPGuideLocation(): app.navigation6.GuideLocation {
    return app.navigation6.GuideLocation(
        gpsMatched = GpsDataConverter.toNPGpsData(gpsMatched),
        gpsOrigin = GpsDataConverter.toNPGpsData(gpsOrigin),
        location = location?.toNPLocation(),
        locationForSecondaryRoute = locationForSecondaryRoute?.toNPLocation()
    )
}
