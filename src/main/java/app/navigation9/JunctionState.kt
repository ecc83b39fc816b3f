package app.navigation9

import android.graphics.Bitmap
import app.geo.NPCoordKatec

/**
 * Either Empty or Data, which holds the junction's image, distances and position.
 */
sealed class JunctionState {
    data object Empty : JunctionState()

    data class Data(
        val totalDistance: Int, // 분기점 까지 총 거리
        val remainDistance: Int, // 분기점 까지 남은 거리
        val jcImage: Bitmap,
        val isExpand: Boolean,
        val jcPos: NPCoordKatec,
    ) : JunctionState()
}
