package ui.bringintoview

import androidx.compose.ui.geometry.Rect

/**
 * 부모가 자식 요소를 화면에 표시하도록 요청할 때 사용되는 인터페이스입니다.
 */
interface BringIntoViewResponder {

    /**
     * 주어진 경계 제공자를 기반으로 자식 요소를 화면에 표시합니다.
     */
    suspend fun bringChildIntoView(localRect: () -> Rect?)

    /**
     * 이 노드의 사각형을 상위 노드에 전달할 사각형으로 계산합니다.
     */
    fun calculateRectForParent(localRect: Rect): Rect
}
