package app.guidance.model

import app.guide.model.DirNameType
import app.guide.model.TurnType
import app.navigation6.NPLocation
import app.event.RouteGuidance

data class Direction
(
    val directionNames: List<String> = listOf(),             // 방향 정보 명칭
    val nodeName: String,                                    // 지점명
    val location: NPLocation,                                // 좌표 정보
    val rgCode: TurnType,                                    // 경로 안내 코드
    val dirType: DirNameType,                                // 방향 정보 명칭 분류
    internal val knDirection: RouteGuidance
)
{
    // Delegates to the wrapped RouteGuidance instead of data-class equality on mapped fields.
    fun isSameToDirection(direction: Direction): Boolean {
        return knDirection.isSameToDirection(direction.knDirection)
    }
}
