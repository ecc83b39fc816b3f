package app.navigation.model

import android.graphics.Point

/**
 * Signs outside enforcement sections may omit limit, leaving it at 0.
 */
data class SafetySign(
    val code: Int, // 안전운전경고 코드
    val point: Point, // 안전운전경고 지점에 대한 좌표
    val limit: Int = 0 // 단속 구간의 경우 단속구간 제한속도
)
