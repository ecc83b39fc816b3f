/*
 * Holds two composable lambdas for the bottom sheet loading state: one draws the plain loading
 * content, and the other wraps that same lambda in a fixed-height Card with only the top corners
 * rounded.
 */
package bottomsheet.content

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.toast.toDp

@Suppress("ObjectPropertyName")
object MapBottomSheetLoadingComposables {
    /**
     * Wraps MapBottomSheetLoadingContent so the card variant below can pass it directly as Card
     * content.
     */
    @JvmField
    val `LoadingContent` = @Composable {
        MapBottomSheetLoadingContent()
    }

    // 위쪽 모서리만 둥근 Card 안에 로딩 화면을 그린다
    @JvmField
    val `MapBottomSheetLoadingContentWithCard` = @Composable {
        // The radius applies only to topStart and topEnd, so the bottom corners stay square. The
        // card height comes from 400f through app.toast.toDp, while the radius uses the plain dp
        // extension.
        val cornerRadius = 16f
        Card(
            modifier = Modifier
                .height(400f.toDp())
                .fillMaxWidth(),
            shape = RoundedCornerShape(
                topStart = cornerRadius.dp,
                topEnd = cornerRadius.dp
            ),
            backgroundColor = MaterialTheme.colors.background,
            content = LoadingContent
        )
    }
}
