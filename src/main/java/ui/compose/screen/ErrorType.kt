package ui.compose.screen

import app.design.DrawableResources
import app.design.StringIds

/**
 * 오류 유형 정의
 *
 * 네트워크 오류, 알 수 없는 오류에 따라 아이콘, 제목, 설명 문구를 매핑
 */
enum class ErrorType(
    val img: Int, // 오류 유형별 아이콘 리소스
    val title: Int, // 오류 제목 문자열 리소스
    val desc: Int, // 오류 설명 문자열 리소스
) {
    /**
     * Network failures map to the network-error illustration and matching title and description
     * strings.
     */
    NETWORK_ERROR(
        img = DrawableResources.navi_img_180_networkerror,
        title = StringIds.network_error_title,
        desc = StringIds.network_error_desc
    ),
    /**
     * Other failures share the system-error illustration with the unknown-error strings.
     */
    UNKNOWN_ERROR(
        img = DrawableResources.navi_img_180_systemerror,
        title = StringIds.unknown_error_title,
        desc = StringIds.unknown_error_desc
    ),
}
