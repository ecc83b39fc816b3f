/*
 * Shows a recall heading in neutral2 followed by a right arrow taken from DrawableResources rather
 * than DrawableIds, spaced by the image's own start padding.
 */
package app.carowner.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import androidx.compose.material.Text
import app.toast.updateSizeToDp

/**
 * The 6 dp gap comes from padding on the Image, so the gap stays with the arrow if the two
 * children are reordered.
 */
internal val RecallInfoLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "내 리콜 정보",
        color = DesignColorPalette.neutral2,
        style = body2Regular.updateSizeToDp(),
    )
    Image(
        painter = painterResource(DrawableResources.navi_ic_16_arrow_right),
        contentDescription = "",
        modifier = Modifier.padding(start = 6.dp),
    )
}
