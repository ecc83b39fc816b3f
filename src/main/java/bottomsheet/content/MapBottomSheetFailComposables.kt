package bottomsheet.content

import androidx.compose.runtime.Composable

/**
 * BottomSheet 실패 화면을 그리는 Composable 람다
 */
@Suppress("ObjectPropertyName")
object MapBottomSheetFailComposables {
    @JvmField
    val `FailContent` = @Composable {
        MapBottomSheetFailContent()
    }
}
