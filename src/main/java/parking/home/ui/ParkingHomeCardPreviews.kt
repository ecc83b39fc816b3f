/*
 * Stacks four ParkingHomeCard calls in a top-aligned column. All of them get the same mock lot, a
 * fresh default filter, index 1 and no-op callbacks, so only width and selectedIndex vary between
 * them.
 */
package parking.home.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.parking.filter.FilterState2
import parking3.ParkingLot

/**
 * Lays out the same mock parking lot four times, each with a different selectedIndex (0 to 3),
 * to compare the card side by side; the card with index 1 shows focused.
 */
object ParkingHomeCardPreviews {
    /**
     * ParkingLot.mock() is not wrapped in remember, so it runs on every composition of this
     * lambda; within one pass all four cards share the same instance.
     */
    internal val MockupParkingPickupList: @Composable () -> Unit = {
        val mockParkingLot = ParkingLot.mock()
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.Start,
        ) {
            // This is the only card with no width modifier; its selectedIndex 0 does not match
            // index 1.
            ParkingHomeCard(
                filter = FilterState2.Filter(),
                parkingLot = mockParkingLot,
                index = 1,
                selectedIndex = 0,
                onFocusedItem = { },
                onSizeChanged = { },
                onClick = { }
            )

            // Arrangement.Top adds no spacing of its own, so these 10 dp spacers are the only gaps
            // between cards.
            Spacer(modifier = Modifier.height(10.dp))

            // Here selectedIndex equals index (1 == 1), the only such pairing among the four
            // cards.
            ParkingHomeCard(
                modifier = Modifier.width(300.dp),
                filter = FilterState2.Filter(),
                parkingLot = mockParkingLot,
                index = 1,
                selectedIndex = 1,
                onFocusedItem = { },
                onSizeChanged = { },
                onClick = { }
            )

            Spacer(modifier = Modifier.height(10.dp))

            // Widths step down by 50 dp per card (300, 250, 200) to show the card getting
            // narrower.
            ParkingHomeCard(
                modifier = Modifier.width(250.dp),
                filter = FilterState2.Filter(),
                parkingLot = mockParkingLot,
                index = 1,
                selectedIndex = 2,
                onFocusedItem = { },
                onSizeChanged = { },
                onClick = { }
            )

            Spacer(modifier = Modifier.height(10.dp))

            // This is the narrowest card, and selectedIndex 3 again differs from index 1.
            ParkingHomeCard(
                modifier = Modifier.width(200.dp),
                filter = FilterState2.Filter(),
                parkingLot = mockParkingLot,
                index = 1,
                selectedIndex = 3,
                onFocusedItem = { },
                onSizeChanged = { },
                onClick = { }
            )
        }
    }
}
