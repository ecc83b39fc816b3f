package parking.home.ui

import androidx.compose.runtime.Composable
import app.design.typography.TDesignTheme
import app.parking.filter.BookingState
import app.design.typography.TDesignThemeProvider
import kotlinx.collections.immutable.persistentListOf
import app.parking.filter.ParkingHomeUiState

/**
 * A preview of the parking home built from a remembered home state (rememberParkingHomeState,
 * BookingState.BookingInfo), which the current parking home no longer has.
 */
@Composable
fun ParkingHomeFrontPreview() {

    TDesignTheme {
        // Only uiState is passed, so every other holder comes from rememberParkingHomeState's
        // default arguments. The state holds one sample booking so the booking UI has data to
        // draw.
        val state = rememberParkingHomeState(
            uiState =
                ParkingHomeUiState(
                    bookingState = BookingState(
                        bookings = persistentListOf<BookingState.BookingInfo>(
                            BookingState.BookingInfo(
                                serviceName = "수원역 서측 제1주차장",
                                time = "15:40 예약",
                                currentBookingState = 3,
                                lastUpdate = "14:45"
                            )
                        )
                    )
                )
        )

        // Previews ParkingHomeContent with the remembered state, not ParkingHomeContentScreen with
        // explicit parameters.
        ParkingHomeContent(state = state)
    }
}
