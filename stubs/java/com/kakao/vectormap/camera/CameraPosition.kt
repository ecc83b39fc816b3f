// Stand-in for the Kakao vector map SDK (com.kakao.vectormap), which no registry here serves.
// It is not that SDK: a camera position is a plain value.
package com.kakao.vectormap.camera

import com.kakao.vectormap.LatLng

/** Angles are in radians. */
class CameraPosition(
    val position: LatLng,
    val zoomLevel: Int,
    val tiltAngle: Double = 0.0,
    val rotationAngle: Double = 0.0,
)
