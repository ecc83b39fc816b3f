package bookingsection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.booking3.BookingState
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.price.VerticalPriceItem
import app.status3.toName
import app.verticalcode.toName
import vertical.VerticalCode
import vertical.booking.detail.ValetDetailItemLayout
import vertical.common.compose.noRippleSingleClickable

/**
 * One vertical's section of the booking card: the service name, which opens that service, its
 * status, and the detail lines of the booking. A valet unit's section is the valet one, with its rows
 * drawn by ValetDetailItemLayout (whose number row calls callToNumber); the others are the parking one.
 */
@Composable
fun VerticalInfoLayout(
    info: BookingState.VerticalInfoItem,
    moveToVertical: (verticalCode: VerticalCode) -> Unit,
    callToNumber: (phoneNumber: String) -> Unit,
) {
    val context = LocalContext.current
    val code = if (info is BookingState.VerticalInfoItem.ValetDetailInfo) VerticalCode.VALET else VerticalCode.PARKING
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                modifier = Modifier
                    .weight(1f)
                    .noRippleSingleClickable(onClick = { moveToVertical(code) }),
                text = toName(code),
                color = DesignColorPalette.neutral1,
                style = body1Bold,
            )
            val status = when (info) {
                is BookingState.VerticalInfoItem.VerticalDetailInfo -> info.status.toName(context)
                is BookingState.VerticalInfoItem.ValetDetailInfo -> info.status.toName(context)
                else -> null
            }
            if (status != null) {
                Text(
                    text = status,
                    color = DesignColorPalette.primary1,
                    style = body2Regular,
                )
            }
        }
        if (info is BookingState.VerticalInfoItem.VerticalDetailInfo) {
            info.infoItems.forEach { item ->
                val line = when (item) {
                    is VerticalPriceItem.Info.GarriVex -> "${item.title} ${item.duration}"
                    is VerticalPriceItem.Info.ParkingProduct -> listOfNotNull(item.title, item.parkingType).joinToString(" ")
                    is VerticalPriceItem.Info.EstimatedArrival -> item.estimatedTime
                    is VerticalPriceItem.Info.ParkingDuration -> item.duration
                    is VerticalPriceItem.Info.InOutLocation -> item.location
                    is VerticalPriceItem.Info.CancelledAt -> item.cancelledAt
                }
                // A line with no value is left out.
                if (!line.isNullOrEmpty()) {
                    Text(
                        modifier = Modifier.padding(top = 4.dp),
                        text = line,
                        color = DesignColorPalette.neutral2,
                        style = body2Regular,
                    )
                }
            }
        }
        if (info is BookingState.VerticalInfoItem.ValetDetailInfo) {
            info.items.forEach { ValetDetailItemLayout(item = it, callToNumber = callToNumber) }
        }
    }
}
