/*
 * Connects a CompositeBookingViewModel to CompositeBookingScreen inside TDesignTheme. The screen
 * is redrawn from the view model's booking state, and a bell animation runs in response to its
 * uiEvent stream. Navigation and action callbacks are passed straight through to the screen.
 */
package composite.booking.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.booking.CompositeBookingViewModel
import app.booking3.CompositeBookingPriceState
import app.design.typography.TDesignTheme
import app.parking.effect.ViewState
import vertical.VerticalCode
import booking.bell.rememberBellStateHolder
import kotlinx.coroutines.flow.collectLatest

@Composable
fun CompositeBookingRoute(
    viewModel: CompositeBookingViewModel,
    onFinish: () -> Unit,
    onClickMore: (VerticalCode, Boolean) -> Unit,
    moveToVertical: (VerticalCode) -> Unit,
    callToNumber: (String) -> Unit,
    moveToPoiDetail: (poiId: String, vertical: VerticalCode) -> Unit,
    showPaymentSelectPopup: (CompositeBookingPriceState.Payment) -> Unit,
) {
    // Each new bookingState value recomposes the route with the latest state.
    val state by viewModel.bookingState.collectAsState()
    // Remembered so that the event collector and the screen share one holder across
    // recompositions.
    val bellStateHolder = rememberBellStateHolder()

    // Keyed on Unit, so collection starts once on entering composition and is cancelled when the
    // route leaves.
    LaunchedEffect(Unit) {
        viewModel.uiEvent.collectLatest { event ->
            if (event is ViewState.DefaultState) {
                // Only DefaultState events animate; the LaunchedEffect's coroutine scope is what
                // gets passed.
                bellStateHolder.animate(this)
            }
        }
    }

    TDesignTheme {
        CompositeBookingScreen(
            state = state,
            bellState = bellStateHolder,
            onFinish = onFinish,
            onClickMore = onClickMore,
            onClickPayment = { showPaymentSelectPopup(it) },
            moveToVertical = moveToVertical,
            callToNumber = callToNumber,
            moveToPoiDetail = moveToPoiDetail,
        )
    }
}
