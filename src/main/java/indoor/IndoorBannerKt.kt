/*
 * Draws a tappable, pill-shaped banner and animates it in and out as a state holder's visibility
 * flag changes. IndoorBannerScreen reads stateHolder.visible and wraps IndoorBannerContent in
 * AnimatedVisibility, which keeps the content composed only while it is shown or animating. The
 * content holds no state of its own and only forwards taps to the caller's onClick.
 */
package indoor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import app.res.theme.ColorRes
import app.drive.theme.navi_black
import app.drive.theme.navi_black10
import app.drive.theme.notoSansFamily
import app.toast.toTextDp

@Composable
fun IndoorBannerContent(
    onClick: () -> Unit,
) {
    // A 36dp height with an 18dp corner radius makes both ends fully round. Because clickable
    // comes before padding, taps on the 16dp side padding also count.
    Box(
        modifier = Modifier.wrapContentWidth().height(36.dp).background(
            colorResource(ColorRes.white),
            RoundedCornerShape(18f.dp)
        ).border(1.dp, navi_black10, RoundedCornerShape(18f.dp))
            .clickable { onClick() }.padding(start = 16f.dp, end = 16f.dp),
        contentAlignment = Alignment.Center
    ) {
        // The label is fixed, and no parameter changes it.
        Text(
            modifier = Modifier.wrapContentSize(),
            text = "\uD83C\uDD7F\uFE0F 주차요금 할인받기",
            color = navi_black,
            fontSize = 14.toTextDp(),
            fontWeight = FontWeight.Normal,
            fontFamily = notoSansFamily
        )
    }
}

@Composable
fun IndoorBannerScreen(
    modifier: Modifier,
    stateHolder: IndoorBannerStateHolder,
    onClick: () -> Unit,
) {
    // Both transitions last 300 ms and slide by minus the full width, so the banner enters from
    // the left and leaves toward the left.
    AnimatedVisibility(
        visible = stateHolder.visible.value,
        modifier = modifier,
        enter = slideInHorizontally(animationSpec = tween(300)) { -it } + fadeIn(
            animationSpec = tween(
                300
            )
        ),
        exit = slideOutHorizontally(animationSpec = tween(300)) { -it } + fadeOut(
            animationSpec = tween(
                300
            )
        ),
    ) {
        IndoorBannerContent(onClick = onClick)
    }
}
