package com.kakao.t.sdk.internal

/**
 * A WGS84 position as the host's LocationProvider reports it.
 */
data class Coordinate(
    val latitude: Double,
    val longitude: Double,
)
