// Stand-in for the Kakao vector map SDK (com.kakao.vectormap), which no registry here serves.
// It is not that SDK: an info window is only an id and a position, and nothing is drawn.
package com.kakao.vectormap.mapwidget

import com.kakao.vectormap.LatLng

class InfoWindow(val id: String, val position: LatLng)
