package ui.bringintoview

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.geometry.Rect

/**
 * Receives requests from descendants to scroll a child's bounds into view.
 */
interface BringIntoViewParent {

    /**
     * 자식 요소가 뷰 영역 내로 들어오도록 스크롤할 때 사용됩니다.
     *
     * @param childCoordinates 자식의 좌표입니다.
     * @param boundsProvider 해당 자식의 경계를 얻기 위해 호출됩니다.
     */
    suspend fun bringChildIntoView(
        childCoordinates: LayoutCoordinates,
        boundsProvider: () -> Rect?,
    )
}
