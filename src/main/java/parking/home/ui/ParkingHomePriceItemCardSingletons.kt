/*
 * Holds a stored composable lambda that stacks six ParkingHomeItemCard variants in a white, padded
 * column, separated by 10dp spacers. All six cards share one default Filter and one mocked
 * ParkingLot and get no-op click handlers. Two cards are built from the lot itself as
 * non-partnership items, and the rest are taken from the lot's season and price lists, so the
 * order of entries in the mock decides which cards appear.
 */
package parking.home.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.parking.filter.FilterState2.Filter
import parking3.ParkingLot
import com.jakewharton.threetenabp.AndroidThreeTen

object ParkingHomePriceItemCardSingletons {
  val cardPreview: @Composable () -> Unit = @Composable {
    // Loads the date-time backport's time-zone data from the current context before the lot and
    // the cards are built.
    AndroidThreeTen.init(LocalContext.current)
    val filterState: Filter = run {
      Filter()
    }
    val parkingLot: ParkingLot = run {
      ParkingLot.mock()
    }
    Column(
        modifier = Modifier
            .background(color = Color.White)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      ParkingHomeItemCard(
          filter = filterState,
          parkingLot = parkingLot,
          item = parkingLot.seasonItems!![0],
          onClick = { _, _ -> },
          onClickSeasonItemWaiting = { },
      )
      Spacer(modifier = Modifier.height(10.dp))
      ParkingHomeItemCard(
          filter = filterState,
          parkingLot = parkingLot,
          item = ParkingLot.NonPartnershipSeasonItem(parkingLot = parkingLot),
          onClick = { _, _ -> },
          onClickSeasonItemWaiting = { },
      )
      Spacer(modifier = Modifier.height(10.dp))
      ParkingHomeItemCard(
          filter = filterState,
          parkingLot = parkingLot,
          item = parkingLot.priceItems[1] as ParkingLot.TotalPriced,
          onClick = { _, _ -> },
          onClickSeasonItemWaiting = { },
      )
      Spacer(modifier = Modifier.height(10.dp))
      ParkingHomeItemCard(
          filter = filterState,
          parkingLot = parkingLot,
          item = ParkingLot.NonPartnershipTimeItem(parkingLot = parkingLot),
          onClick = { _, _ -> },
          onClickSeasonItemWaiting = { },
      )
      Spacer(modifier = Modifier.height(10.dp))
      ParkingHomeItemCard(
          filter = filterState,
          parkingLot = parkingLot,
          item = parkingLot.priceItems[3] as ParkingLot.TotalPriced,
          onClick = { _, _ -> },
          onClickSeasonItemWaiting = { },
      )
      Spacer(modifier = Modifier.height(10.dp))
      ParkingHomeItemCard(
          filter = filterState,
          parkingLot = parkingLot,
          item = parkingLot.priceItems[5] as ParkingLot.TotalPriced,
          onClick = { _, _ -> },
          onClickSeasonItemWaiting = { },
      )
    }
  }
}
