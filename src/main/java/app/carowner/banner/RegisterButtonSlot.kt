/*
 * Row-scoped composable slot that places a bold "register" label and then a plus icon in the
 * caller's Row.
 */
package app.carowner.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import app.design.DrawableResources
import app.design.typography.title2Bold
import app.toast.updateSizeToDp

/**
 * The text ends in an ellipsis when the Row gives it less width than it needs. The icon's content
 * description reads "register my vehicle".
 */
internal val RegisterButtonSlot: @Composable RowScope.() -> Unit = {
    Text(
        text = "등록하기",
        overflow = TextOverflow.Ellipsis,
        style = title2Bold.updateSizeToDp()
    )
    Image(
        painter = painterResource(DrawableResources.navi_ic_16_plus_on),
        contentDescription = "내 차량 등록하기"
    )
}
