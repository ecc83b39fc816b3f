package app.map7

import app.config.server.GeoPoint
import com.kakao.vectormap.LatLng

internal fun LatLng.toLatLngPoint(): GeoPoint = GeoPoint(latitude, longitude)
