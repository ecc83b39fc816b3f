/*
 * Draws a tappable mic button that fades in and out according to the state holder's visibility
 * flag, with an optional badge image at its top end corner. A remembered TeltevioMicView is kept
 * in step with the screen: lifecycle events switch its animation flag and the night mode flag is
 * copied onto it. The nightMode and enlarged parameters also pick the drawable and the size of the
 * images drawn here.
 */
package drive.view.button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.lifecycle.Lifecycle
import app.drive.theme2.rememberLifecycleEvent
import app.toast.scaledDp
import com.brisavik.navi.lib.teltevio.presentation.view.TeltevioMicView
import drive.viewmodel.DrawableIds.teltevio_btn_day
import drive.viewmodel.DrawableIds.teltevio_btn_night

@Composable
fun TeltevioBtnScreen(
    modifier: Modifier,
    teltevioStateHolder: TeltevioStateHolder,
    nightMode: Boolean,
    onClick: () -> Unit,
    enlarged: Boolean
) {

    val context = LocalContext.current
    // remember keeps one view instance across recompositions, so both effects below set their
    // flags on the same object.
    val view = remember { TeltevioMicView(context) }

    val lifecycleEvent = rememberLifecycleEvent()
    // The effect restarts on each new lifecycle event. Only resume and pause change the flag; any
    // other event leaves it as it was.
    LaunchedEffect(lifecycleEvent) {
        when(lifecycleEvent) {
            Lifecycle.Event.ON_RESUME -> {
                view.isAnimationActivate = true
            }
            Lifecycle.Event.ON_PAUSE -> {
                view.isAnimationActivate = false
            }
            else -> {}
        }
    }

    // This reruns only when nightMode changes, and the button image below reads nightMode
    // directly.
    LaunchedEffect(nightMode) {
        view.isNightMode = nightMode
    }

    Box(modifier, contentAlignment = Alignment.TopStart) {
        // Reading visible.value here makes this recompose when the holder's flag changes. Both
        // fades take 300 ms.
        AnimatedVisibility(
            visible = teltevioStateHolder.visible.value,
            enter = fadeIn(tween(300)),
            exit = fadeOut(tween(300))
        ) {
            val interactionSource = remember { MutableInteractionSource() }
            // With indication set to null, a tap shows no ripple or other press feedback.
            Box(
                Modifier
                    .clearAndSetSemantics {
                        role = Role.Button
                        contentDescription = "카카오i"
                    }
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClick
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // When enlarged, both base sizes, 56 and 20, are passed to scaledDp with ratio 1.1
                // instead of 1.0.
                val enlargeRatio = if (enlarged) 1.1f else 1.0f
                Image(
                    painter = painterResource(
                        if (nightMode) teltevio_btn_night else teltevio_btn_day
                    ),
                    contentDescription = null,
                    Modifier
                        .size(56.scaledDp(enlargeRatio)),
                )
                // A null badgeRes draws no badge. Otherwise the badge is placed at the top end,
                // over the button image.
                teltevioStateHolder.badgeRes.value?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        Modifier
                            .size(20.scaledDp(enlargeRatio))
                            .align(Alignment.TopEnd),
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }
    }
}
