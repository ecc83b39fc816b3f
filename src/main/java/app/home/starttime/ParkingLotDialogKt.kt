/*
 * Builds and shows a confirmation dialog that offers an alternative destination in place of the
 * current goal. showAlterGoalDialog takes the first vertical place from an advice item and picks
 * valet or general strings. It then hands ParkingLotDialogScreen to DialogUtil's showConfirmDialog
 * as the dialog body. The user's choice goes back through onPositive, with the chosen place, or
 * through onNegative.
 */
package app.home.starttime

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.ColorRes
import app.design.typography.TDesignTheme
import app.design.typography.tDesignTypography
import app.poi.model.AdviceDestination.AdviceDestinationItem
import app.poi.model.AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType
import app.poi.model.AdviceDestination.AdviceDestinationItem.VerticalPlace
import app.resources4.StringResourceIds
import app.route2.NppPoi
import app.toast.DialogUtil

/**
 * Stateless layout of two labelled rows: the origin with its reason, then the recommended place
 * with its message. Every parameter defaults to an empty string, so the layout can be called with
 * no arguments, as the preview does.
 */
@Composable
fun ParkingLotDialogScreen(originName: String = "", placeName: String = "", reason: String = "", message: String = "") {
    // The 20dp side padding insets the card from the dialog edges, and zero elevation leaves the
    // 1dp neutral6 border as its only outline.
    Surface(
        modifier = Modifier.padding(start = 20.dp, end = 20.dp),
        shape = MaterialTheme.shapes.small,
        color = colorResource(ColorRes.bg2),
        border = BorderStroke(1.dp, colorResource(ColorRes.neutral6)),
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The label takes only the width its text needs, plus 16dp end padding. The column
            // beside it stacks the origin name over the reason, which is drawn bold in primary5 to
            // stand out.
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = stringResource(StringResourceIds.label_origin),
                    color = colorResource(ColorRes.neutral3),
                    style = tDesignTypography.body1,
                    modifier = Modifier.padding(end = 16.dp)
                )
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = originName,
                        color = colorResource(ColorRes.neutral1),
                        style = tDesignTypography.body1
                    )
                    Text(
                        text = reason,
                        color = colorResource(ColorRes.primary5),
                        style = tDesignTypography.body1.copy(fontWeight = FontWeight.Bold)
                    )
                }
            }
            // Mirrors the first row for the recommended place and message, with the message bold
            // in primary1. It has no bottom padding because it is the last row.
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = stringResource(StringResourceIds.label_recommend),
                    color = colorResource(ColorRes.neutral3),
                    style = tDesignTypography.body1,
                    modifier = Modifier.padding(end = 16.dp)
                )
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = placeName,
                        color = colorResource(ColorRes.neutral1),
                        style = tDesignTypography.body1
                    )
                    Text(
                        text = message,
                        color = colorResource(ColorRes.primary1),
                        style = tDesignTypography.body1.copy(fontWeight = FontWeight.Bold)
                    )
                }
            }
        }
    }
}

/**
 * Renders the layout inside TDesignTheme so tDesignTypography and the colour resources resolve,
 * with every text left empty.
 */
@Preview
@Composable
fun ParkingPreview() {
    TDesignTheme {
        ParkingLotDialogScreen()
    }
}

fun showAlterGoalDialog(
    context: Activity,
    originGoalPoi: NppPoi,
    adviceDestination: AdviceDestinationItem,
    onPositive: (VerticalPlace) -> Unit,
    onNegative: () -> Unit,
) {
    // An empty verticalPlaceList skips the dialog and calls onNegative at once, so the caller
    // still gets a result. The return works from inside run because run is inline, and it leaves
    // showAlterGoalDialog.
    val alterPlace = adviceDestination.verticalPlaceList.firstOrNull() ?: run {
        onNegative()
        return
    }
    // Only GUIDE_VALET selects the valet title, button and message strings. Every other type uses
    // the general ones.
    val isValet = adviceDestination.type == AdviceDestinationItemType.GUIDE_VALET
    val title = context.getString(
        if (isValet) StringResourceIds.msg_alternative_destination_valet
        else StringResourceIds.msg_alternative_destination
    )

    val positiveBtn = context.getString(
        if (isValet) StringResourceIds.label_change_destination_valet
        else StringResourceIds.label_change_destination
    )

    val message =
        context.getString(
            if (isValet) StringResourceIds.msg_alternative_destination_info_change_valet
            else StringResourceIds.msg_alternative_destination_info_change
        )

    // The cancel label has no valet variant, so it is the same for both types.
    val negativeBtn = context.getString(StringResourceIds.msg_alternative_destination_cancel_btn)

    // A null reason becomes an empty string before it reaches the layout. alterPlace is captured
    // here, so onPositive receives the same place the dialog showed as placeName. Each button
    // listener forwards to exactly one of the two callbacks.
    with(DialogUtil) { context.showConfirmDialog(
        cancelable = false,
        title = title,
        content = {
            ParkingLotDialogScreen(
                originGoalPoi.location.name,
                alterPlace.name,
                adviceDestination.reason ?: "",
                message
            )
        },
        cancelBtnString = negativeBtn,
        okBtnString = positiveBtn,
        negativeListener = { onNegative() },
        positiveListener = {
            onPositive(alterPlace)
        }
    ) }
}
