package norlelix.content

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.design.typography.headlineBold
import app.drive.ui.DriveLogState
import app.drive4.NorleLixErrorContent
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.util5.toDistanceString
import app.util5.toDurationStringForHoursMin
import app.util5.toKoreanWonString
import compose.extension.singleClickable
import java.text.SimpleDateFormat
import java.util.Locale
import ui.compose.screen.Shimmer

/**
 * 주행 기록 Section: the title with its "more" button, then the last drive, the empty notice, the
 * error notice or a loading placeholder.
 */
@Composable
fun DriveHistoryContent(
    driveHistory: DriveLogState,
    onClick: (DriveLogState.ListMode) -> Unit,
) {
    Column(
        modifier = Modifier.padding(top = 32.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(StringResourceIds.driving_report_history_title),
                color = DesignColorPalette.neutral1,
                style = headlineBold
            )
            Image(
                modifier = Modifier.singleClickable { onClick(DriveLogState.ListMode.MORE) },
                painter = painterResource(DrawableIds.ic_more_history),
                contentDescription = null
            )
        }
        when (driveHistory) {
            is DriveLogState.DriveLog -> {
                DriveHistoryRecordItem(drivingData = driveHistory, onClick = { onClick(DriveLogState.ListMode.CONTENT) })
            }
            DriveLogState.Empty -> {
                DriveHistoryEmpty(onClick = { onClick(DriveLogState.ListMode.MORE) })
            }
            DriveLogState.Error -> {
                DriveHistoryError()
            }
            DriveLogState.Loading -> {
                Shimmer(modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth().height(96.dp))
            }
        }
    }
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(8.dp)
            .background(DesignColorPalette.bg2)
    )
}

/**
 * The last drive as a card: destination, date, distance and time, and the fuel cost and fare when
 * they are known.
 */
@Composable
internal fun DriveHistoryRecordItem(drivingData: DriveLogState.DriveLog, onClick: () -> Unit) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .border(width = 1.dp, color = DesignColorPalette.neutral6, shape = RoundedCornerShape(12.dp))
            .singleClickable { onClick() }
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = drivingData.name, color = DesignColorPalette.neutral1, style = body1Bold, maxLines = 1)
        Text(
            text = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.KOREA).format(drivingData.visitDate),
            color = DesignColorPalette.neutral3,
            style = caption1Regular
        )
        Text(
            text = "${drivingData.distance.toInt().toDistanceString()} · ${drivingData.time.toInt().toDurationStringForHoursMin(context)}",
            color = DesignColorPalette.neutral2,
            style = body2Regular
        )
        drivingData.fuel?.let {
            Text(
                text = stringResource(StringResourceIds.driving_report_history_fuel_text) + " " + it.toKoreanWonString(context),
                color = DesignColorPalette.neutral2,
                style = body2Regular
            )
        }
        drivingData.fare?.let {
            Text(
                text = stringResource(StringResourceIds.driving_report_history_fare_text) + " " + it.toKoreanWonString(context),
                color = DesignColorPalette.neutral2,
                style = body2Regular
            )
        }
        if (drivingData.isSafetyDrive) {
            Text(
                text = stringResource(StringResourceIds.driving_report_history_safty_drive_text),
                color = DesignColorPalette.primary1,
                style = caption1Regular
            )
        }
    }
}

@Composable
internal fun DriveHistoryEmpty(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .singleClickable { onClick() },
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            modifier = Modifier.size(120.dp),
            painter = painterResource(DrawableIds.img_drive_history_empty_content),
            contentDescription = null
        )
        Text(
            text = stringResource(StringResourceIds.driving_report_history_no_content_title),
            color = DesignColorPalette.neutral3,
            style = body2Regular
        )
    }
}

@Composable
internal fun DriveHistoryError() {
    Box(modifier = Modifier.fillMaxWidth().height(160.dp), contentAlignment = Alignment.TopStart) {
        NorleLixErrorContent(
            modifier = Modifier.align(Alignment.Center),
            text = stringResource(StringResourceIds.driving_report_error_history_msg)
        )
    }
}
