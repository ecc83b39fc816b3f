/*
 * Holds one composable lambda that draws a ScrollerView across the full width, 28 dp tall, with 20
 * dp horizontal and 12 dp vertical padding.
 */
package app.placeinfo

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object MapBottomSheetComposables {
    val lambda1 = @Composable {
        ScrollerView(
            modifier = Modifier
                .fillMaxWidth()
                .height(28.dp)
                .padding(horizontal = 20.dp, vertical = 12.dp)
        )
    }
}
