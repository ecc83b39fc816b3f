/*
 * Builds the booking screen for a composite booking result, plus a full-screen loading overlay.
 * When the price result is a success, the booking detail content sits under a bottom drawer that
 * holds the price breakdown. The drawer opens only through the price-detail click. While it is
 * open, the system back press closes it instead of leaving the screen. The shared drawer state and
 * coroutine scope connect these three paths, and analytics events are logged on opening and
 * closing. The overlay dims the screen and plays a looping animation above a progress message.
 */
package composite.booking.view

import analytics.AnalyticsLogger
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomDrawer
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.booking3.BookingPriceResult
import app.booking3.CompositeBookingPriceState
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.navigation2.NaviRawIds
import app.navigation2.NaviVerticalStringIds
import booking.bell.BellStateHolder
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.launch
import vertical.VerticalCode
import vertical.common.compose.noRippleSingleClickable

/**
 * Draws content only for a Success result. Empty and any other result produce no UI and register
 * no back handler.
 */
@ExperimentalMaterialApi
@Composable
fun CompositeBookingScreen(
    state: BookingPriceResult,
    bellState: BellStateHolder,
    onFinish: () -> Unit,
    onClickMore: (VerticalCode, Boolean) -> Unit,
    onClickPayment: (CompositeBookingPriceState.Payment) -> Unit,
    moveToVertical: (VerticalCode) -> Unit,
    callToNumber: (String) -> Unit,
    moveToPoiDetail: (placeId: String, verticalCode: VerticalCode) -> Unit
) {
    // Drawer expand and close are suspend calls, so they run in this composition-bound scope,
    // which is cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The drawer starts closed when the screen first enters composition.
    val drawerState = rememberBottomDrawerState(BottomDrawerValue.Closed)
    val expandDrawer: () -> Unit = {
        coroutineScope.launch { drawerState.expand() }
    }
    // The expand coroutine is only launched here, so both analytics events are sent at once,
    // without waiting for the drawer animation to finish.
    val onClickPriceDetail = remember(expandDrawer) {
        {
            expandDrawer()
            AnalyticsLogger.sendClickPriceDetail()
            AnalyticsLogger.sendPageViewBookingPriceDetail()
        }
    }
    if (state is BookingPriceResult.Success) {
        // Registered only in the Success branch. If the drawer is open, back closes it and logs
        // the close event; otherwise the whole screen finishes.
        BackHandler {
            coroutineScope.launch {
                if (!drawerState.isOpen) {
                    onFinish()
                } else {
                    drawerState.close()
                    AnalyticsLogger.sendClickPriceDetailClose()
                }
            }
        }
        // Gestures follow isOpen, so a closed drawer cannot be swiped open and opens only through
        // the price-detail click, while an open drawer can be dragged shut.
        BottomDrawer(
            drawerContent = { CompositeBookingPriceScreen(state.price, onClickPayment) },
            drawerState = drawerState,
            gesturesEnabled = drawerState.isOpen,
            drawerShape = RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp
            ),
            drawerBackgroundColor = DesignColorPalette.page_dim_bg,
            content = {
                CompositeBookingDetailScreen(
                    state.detail,
                    bellState,
                    onFinish,
                    onClickMore,
                    onClickPriceDetail,
                    moveToVertical,
                    callToNumber,
                    moveToPoiDetail
                )
            }
        )
    } else if (state is BookingPriceResult.Empty) {
        // nothing is shown for an empty result
    }
}

/**
 * Full-size dimmed layer with a centred, horizontally aligned animation and message column.
 */
@Composable
fun LoadingWaitElectroBookingStop() {
    Box(
        Modifier
            .fillMaxSize()
            .noRippleSingleClickable()
            .background(Color(0x4D000000)),
        contentAlignment = Alignment.TopStart
    ) {
        // The composition loads asynchronously, so its value is null at first and the animation
        // shows nothing until loading completes.
        val animationController =
            rememberLottieComposition(spec = LottieCompositionSpec.RawRes(NaviRawIds.loading))
        val modifier = Modifier
            .wrapContentSize()
            .align(Alignment.Center)
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With Int.MAX_VALUE iterations, the animation in practice loops for as long as the
            // overlay is shown.
            LottieAnimation(
                composition = animationController.value,
                modifier = Modifier
                    .size(80.dp)
                    .align(Alignment.CenterHorizontally),
                iterations = Int.MAX_VALUE
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = stringResource(
                    NaviVerticalStringIds.navi_vertical_composite_booking_electro_booking_stop_progress
                ),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = DesignColorPalette.primary2,
                textAlign = TextAlign.Center,
                style = body1Regular
            )
        }
    }
}
