/*
 * Provides two ready-made composable banner rows: one shows a spinner with a loading message, and
 * the other shows a red warning icon with a connection-error message. Each row is stored as a
 * lambda in an object, so it is built once and can be passed to any composable slot. Both rows
 * fill the width, add 9dp vertical padding and keep their text to one ellipsized line using body
 * text passed through updateSizeToDp.
 */
package app.carowner.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.body1Regular
import app.design.typography.neutral3
import app.design.typography.primary2
import app.resources4.DrawableIds
import app.toast.updateSizeToDp

object ComposableSingletons2 {
    /**
     * Loading row: a 24dp progress indicator followed by the loading text, spaced 8dp apart, with
     * the pair centered horizontally and aligned to the top.
     */
    internal val lambda1: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 9.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, alignment = Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top,
            content = {

                CircularProgressIndicator(modifier = Modifier.size(24.dp),
                    color = Color(0xB8262D39),
                    strokeWidth = 3.0.dp,
                    backgroundColor = Color(0x66262D39))
                Text(
                    text = "데이터를 불러오는 중입니다.",
                    color = neutral3,
                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                    style = body1Regular.updateSizeToDp())
            },
        )
    }
    /**
     * Error row: items are spaced 10dp apart, and the icon's contentDescription repeats the
     * visible message, so screen readers announce the same wording.
     */
    internal val lambda2: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 9.dp),
            horizontalArrangement = Arrangement.spacedBy(
                10.dp, alignment = Alignment.CenterHorizontally
            ), verticalAlignment = Alignment.Top, content = {
                Image(
                    painter = painterResource(DrawableIds.ic_24_warning_red),
                    contentDescription = "연결에 문제가 생겼습니다.")
                Text(
                    text = "연결에 문제가 생겼습니다.",
                    color = primary2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = body1Regular.updateSizeToDp())
            },
        )
    }
}
