package mapsheet

/**
 * 지도 바텀시트 액션
 */
sealed class SheetAction {

    // 축소
    data object Collapse: SheetAction()

    // 확장
    data object Expand: SheetAction()
}
