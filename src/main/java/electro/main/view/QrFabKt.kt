/*
 * Shows a pill-shaped QR button near the bottom centre of the screen that slides in and out as the
 * view model's visibility flow changes, and calls the supplied navigation lambda when tapped. A
 * local state copies each flow value so AnimatedVisibility can react to it, while a transition
 * that never ends moves a thin bar over the QR icon.
 */
package electro.main.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.collectLatest
import app.design.typography.headlineBold
import app.design.typography.primary2
import app.toast.gradientBackground
import app.toast.roundRippleClickable
import app.toast.toPx
import app.toast.toTextDp
import app.resources6.DrawableResources
import app.electro.search.SearchViewModel as ElectroMainViewModel

/**
 * The caller owns navigation; this composable only invokes navigateToQrScanScreen on a tap and
 * never changes the view model.
 */
@Composable
fun ElectroMainFabQrView(viewModel: ElectroMainViewModel, navigateToQrScanScreen: () -> Unit) {
    // Starts as true, so the button is on screen before the flow emits its first value.
    val isQrButtonVisible = remember { mutableStateOf(true) }
    // The null key never changes, so the collection starts once and runs for as long as this
    // composable stays in the composition, and stops when it leaves.
    LaunchedEffect(key1 = null) { viewModel.isQrButtonVisible.collectLatest { isQrButtonVisible.value = it } }

    // The full-size Box gives AnimatedVisibility room to align itself to the bottom centre.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        val infiniteTransition = rememberInfiniteTransition()
        // The bar's vertical offset, held as a float and turned back into Dp below with the
        // current density, travels 30dp from -5dp to 25dp in 1500ms and then back, so one full
        // up-and-down cycle takes 3000ms.
        val animatedOffset = infiniteTransition.animateFloat(
            initialValue = -5.dp.toPx(),
            targetValue = 25.dp.toPx(),
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 1500, easing = LinearEasing), repeatMode = RepeatMode.Reverse
            )
        )

        // Both lambdas double the full height they receive, so the button enters from two of its
        // own heights below its resting place and leaves the same way.
        AnimatedVisibility(
            visible = isQrButtonVisible.value,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically(animationSpec = tween(durationMillis = 600, easing = LinearOutSlowInEasing)) { initialOffsetY -> initialOffsetY * 2 },
            exit = slideOutVertically(animationSpec = tween(durationMillis = 600, easing = LinearEasing)) { initialOffsetY -> initialOffsetY * 2 },
        ) {
            // A 33dp corner radius is half the 66dp height, which rounds each end into a
            // semicircle, and the -42dp offset lifts the card above the bottom edge.
            Card(
                modifier = Modifier
                    .size(136.dp, 66.dp)
                    .offset(y = (-42).dp),
                shape = RoundedCornerShape(33.dp),
                elevation = 4.dp,
            ) {
                // The gradient and the click handler sit on the Row, which fills the card, so the
                // whole pill is the tap target.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .gradientBackground(
                            listOf(
                                Color(0xFF3C4C79),
                                Color(0xFF2A3041),
                            ),
                            angle = 304.45f,
                        )
                        .roundRippleClickable(true) { navigateToQrScanScreen() },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The icon's 6dp padding plus its 24dp width plus 6dp more make 36dp, the
                    // bar's width, so the bar overhangs the icon equally on both sides.
                    Box(modifier = Modifier.padding(start = 16.dp), contentAlignment = Alignment.TopStart) {
                        // The icon spans 0dp to 24dp inside this Box, so the bar's range of -5dp
                        // to 25dp carries it a little past the icon's top and bottom.
                        Image(
                            painter = painterResource(DrawableResources.ic_qr),
                            contentDescription = "qr image",
                            modifier = Modifier
                                .padding(start = 6.dp)
                                .size(24.dp)
                        )
                        // Bar that moves up and down over the QR icon
                        Spacer(
                            modifier = Modifier
                                .offset()
                                .offset(y = with(LocalDensity.current) { animatedOffset.value.toDp() })
                                .size(36.dp, 4.dp)
                                .border(1.dp, Color(0xFF2B3142))
                                .background(Color(0xFF6BA2E7))
                                .shadow(elevation = 4.dp)
                        )
                    }
                    // The 4dp start padding keeps the label clear of the icon box.
                    Text(
                        text = "QR충전",
                        modifier = Modifier.padding(start = 4.dp),
                        color = primary2,
                        style = headlineBold.copy(fontSize = 18.toTextDp())
                    )
                }
            }
        }
    }
}
