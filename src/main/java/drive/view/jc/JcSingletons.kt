/*
 * Holds one shared composable lambda that draws a 200 dp box containing a JCProgress call with
 * hard-coded values and colors.
 */
package drive.view.jc

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.drive.theme.NaviColors

object JcSingletons {
    /**
     * As a property, every caller reuses the same lambda instance; the box aligns children
     * top-start, but the progress bar overrides that with center alignment.
     */
    val expandProgressContent: @Composable () -> Unit = {
        Box(modifier = Modifier.size(200.dp), contentAlignment = Alignment.TopStart) {
            // Modifiers apply in order: padding insets the 12 dp full-width bar by 30 dp per side
            // before clipping, so only its bottom corners round by 8 dp; total and remain are
            // fixed.
            JCProgress(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(12.dp)
                    .align(Alignment.Center)
                    .padding(horizontal = 30.dp)
                    .clip(
                        RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 0.dp,
                            bottomStart = 8.dp,
                            bottomEnd = 8.dp
                        )
                    ),
                total = 998,
                remain = 82,
                backgroundColor = NaviColors.navi_primary500,
                progressColor = NaviColors.navi_primary500
            )
        }
    }
}
