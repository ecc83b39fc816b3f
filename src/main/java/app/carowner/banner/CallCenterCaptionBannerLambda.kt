package app.carowner.banner

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.design.typography.caption1Regular
import app.design.typography.neutral2
import app.toast.updateSizeToDp
import androidx.compose.foundation.layout.RowScope as k0_2

/**
 * Same text and style as CallCenterCaptionLambda; change both together.
 */
@Composable
internal fun k0_2.CallCenterCaptionBannerLambda() {
    Text(
        text = "자동차리콜센터 제공", color = neutral2,
        style = caption1Regular.updateSizeToDp()
    )
}
