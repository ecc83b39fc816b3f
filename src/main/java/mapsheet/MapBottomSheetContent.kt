package mapsheet

import androidx.compose.runtime.Composable

/**
 * 지도 바텀시트 콘텐츠
 */
data class MapBottomSheetContent(val bodyScreen: (@Composable () -> Unit)?,
                                 val menuScreen: (@Composable () -> Unit)? = null) {

    /**
     * Shared instance with both body and menu screens left null.
     */
    companion object {
        val empty = MapBottomSheetContent(null)
    }
}
