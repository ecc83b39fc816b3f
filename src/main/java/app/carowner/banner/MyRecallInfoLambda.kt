/*
 * Adds two children to the caller's Row: a fixed Korean label in body2Regular and neutral2,
 * followed by a 16dp right-arrow icon. Together they form a label-with-arrow pair.
 */
package app.carowner.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.body2Regular
import app.design.typography.neutral2
import app.toast.updateSizeToDp
import androidx.compose.foundation.layout.RowScope

@Composable
internal fun RowScope.MyRecallInfoLambda() {
    Text(
        text = "내 리콜 정보", color = neutral2,
        style = body2Regular.updateSizeToDp()
    )
    // The icon comes after the text in the Row. Its 6dp start padding is the only gap between
    // label and arrow.
    Image(
        painterResource(DrawableResources.navi_ic_16_arrow_right),
        contentDescription = "", modifier = Modifier.padding(start = 6.dp)
    )
}
