/*
 * Draws a driving-habit summary card with three rows: a distance figure and two event counts.
 * DriveHabitCard picks the title, formats each value as a string and hands it to CardItemLayout,
 * which also receives the click callback. The private DriveHabitItem draws each row as a coloured
 * square, the value in that colour and a neutral label.
 */
package app.norlelix.infocard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.drive.ui.ReportState.Content.DrivingHabit
import app.resources4.StringResourceIds
import app.toast.updateSizeToDp
import norlelix.content.CardItemLayout

@Composable
fun DriveHabitCard(
    isBefore: Boolean,
    drivingHabit: DrivingHabit,
    onClick: () -> Unit
) {
    // isBefore only decides which of the two title resources is shown; the rows are the same
    // either way.
    val title = if (isBefore) {
        stringResource(StringResourceIds.driving_report_card_habit_before_title)
    } else {
        stringResource(StringResourceIds.driving_report_card_habit_after_title)
    }

    // speedMeter is converted to km for display
    val speedValue = if (drivingHabit.speedMeter != 0L) {
        // Long division truncates, so 70_000 shows as 70km, 1_999 as 1km and anything below 1000
        // as 0km.
        drivingHabit.speedMeter / 1000
    } else {
        0L
    }

    // The count suffix is appended directly after the number with no separator, for example
    // rapidAccel 13 becomes "13" followed by this text.
    val countText = stringResource(StringResourceIds.driving_report_card_habit_count_text)

    CardItemLayout(
        title = title,
        onClick = onClick,
    ) {
        Column(
            modifier = Modifier.padding(start = 25.dp, top = 21.dp),
            verticalArrangement = Arrangement.spacedBy(13.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The km unit is a literal here, while every other label comes from string resources.
            val textSpeedValue = "${speedValue}km"
            DriveHabitItem(
                title = stringResource(StringResourceIds.driving_report_card_habit_speed_text),
                color = Color(0xFFFF6268),
                value = textSpeedValue
            )

            val textRapidAccel = "${drivingHabit.rapidAccel}$countText"
            DriveHabitItem(
                title = stringResource(StringResourceIds.driving_report_card_habit_accel_text),
                color = Color(0xFFFCAD38),
                value = textRapidAccel
            )

            val textRapidDecel = "${drivingHabit.rapidDecel}$countText"
            DriveHabitItem(
                title = stringResource(StringResourceIds.driving_report_card_habit_decel_text),
                color = Color(0xFF7F6EE5),
                value = textRapidDecel
            )
        }
    }
}

@Composable
@Preview
private fun DriveHabitCardPreview() {
    TDesignTheme {
        // With this sample data the card shows 70km, and 13 and 12 for the two counts.
        DriveHabitCard(
            isBefore = true,
            drivingHabit = DrivingHabit(
                speedMeter = 70_000,
                rapidAccel = 13,
                rapidDecel = 12
            ),
            onClick = {}
        )
    }
}

@Composable
private fun DriveHabitItem(
    title: String,
    color: Color,
    value: String
) {
    // The Row and the label Text are stacked in the Box at the top-start corner. The offsets are
    // fixed rather than measured: the label starts 26dp in, just past the 14dp square, and the
    // value starts 64dp after the square, at 78dp. That leaves 52dp for the label before the value
    // begins.
    Box(contentAlignment = Alignment.TopStart) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(14.dp)
                    .background(color = color, shape = RoundedCornerShape(3.dp))
            )

            Text(
                modifier = Modifier.padding(start = 64.dp),
                text = value,
                color = color,
                style = body2Bold.updateSizeToDp()
            )
        }

        Text(
            modifier = Modifier.padding(start = 26.dp),
            text = title,
            color = neutral1,
            style = body2Regular.updateSizeToDp()
        )
    }
}
