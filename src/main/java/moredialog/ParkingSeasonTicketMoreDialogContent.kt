package moredialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.navigation2.NaviVerticalStringIds
import parking3.GarriVex
import vertical.common.compose.singleClickable

/**
 * The season ticket's more menu: cancel the payment and, for an auto-paid (regular) ticket, end
 * the subscription. Its items close the dialog through their own handlers; the dialog's close button and
 * back press close it alone, so onDismiss is not called when the content leaves the screen.
 */
@Composable
fun ParkingSeasonTicketMoreDialogContent(
    isAutoPayment: Boolean,
    state: GarriVex.GarriVexState,
    onDismiss: () -> Unit,
    onClickCancelPayment: () -> Unit,
    onClickCancelSubscription: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        MoreItem(
            text = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_notice_cancel_payment_title),
            onClick = onClickCancelPayment,
        )
        if (isAutoPayment) {
            MoreItem(
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_notice_cancel_subscription_title),
                onClick = onClickCancelSubscription,
            )
        }
    }
}

@Composable
private fun MoreItem(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .singleClickable { onClick() }
            .padding(horizontal = 20.dp, vertical = 16.dp),
        color = DesignColorPalette.neutral1,
        style = body1Regular,
    )
}
