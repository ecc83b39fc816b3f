/*
 * Renders a fixed Korean caption in the neutral2 color and caption1Regular style. As a RowScope
 * extension, it can only be called inside a Row's content.
 */
package app.carowner.banner

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.design.typography.caption1Regular
import app.design.typography.neutral2
import app.toast.updateSizeToDp
import androidx.compose.foundation.layout.RowScope

@Composable
internal fun RowScope.CallCenterCaptionBannerLambda() {
    Text(
        text = "자동차리콜센터 제공", color = neutral2,
        style = caption1Regular.updateSizeToDp()
    )
}
