package ui.bringintoview

import androidx.compose.ui.geometry.Rect

/**
 * 스크롤 가능한 컨테이너에 요소를 화면에 표시하도록 요청할 때 사용합니다.
 */
interface BringIntoViewRequester {
    /**
     * 이 요청자와 연결된 요소를 뷰 영역으로 가져오기 위한 정지 함수입니다.
     *
     * @param rect 표시할 사각형 정보 또는 요소 전체를 표시하려면 null을 전달하세요.
     */
    suspend fun bringIntoView(rect: Rect? = null)
}
