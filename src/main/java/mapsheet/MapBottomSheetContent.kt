package mapsheet

import androidx.compose.runtime.Composable

/**
 * 지도 바텀시트 콘텐츠
 */
data class MapBottomSheetContent(val bodyScreen: (@Composable () -> Unit)?,
                                 val menuScreen: (@Composable () -> Unit)? = null) {

    /**
     * What the sheet's owner runs to hide this content, and to resume it.
     */
    var hideBottomSheetAction: () -> Unit = {}
    var resumeAction: () -> Unit = {}

    /**
     * Shared instance with both body and menu screens left null.
     */
    companion object {
        val empty = MapBottomSheetContent(null)
    }
}
