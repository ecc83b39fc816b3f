package com.brisavik.location.library.data.model

import android.graphics.Point

// 경로 중 페리가 포함된 경우
class RouteIncludesFerryException(
    val routePoints: Array<Point>
) : RuntimeException()
