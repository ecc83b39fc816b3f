package bratavio

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.operating.ParkingInfo.FreeParkingItem

/**
 * Content of an indexed list item: renders CompositeFreeParkingInfoItem
 * followed by an 8dp horizontal spacer.
 */
fun IndexedSpacedItemContent(
    items: List<FreeParkingItem>,
    onClick: (FreeParkingItem) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    CompositeFreeParkingInfoItem(items[index], onClick)
    Spacer(modifier = Modifier.width(8.dp))
}
