/*
 * Holds latitude, longitude and optional bearing; toLatLngParam joins lat and lng with a comma.
 */
package com.kakao.t.library.core.model

import java.io.Serializable

/**
 * 이동 지점
 */
data class Location(
        val lat: Double, // latitude
        val lng: Double, // longitude
        val bearing: Float? = null
) : Serializable {

    fun toLatLngParam(): String = "${lat},${lng}"

}
