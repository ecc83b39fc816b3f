/*
 * Renders the body of a road-event bottom sheet: a title row with the event code's pin icon, the
 * title and an optional bitmap, then the description and a start-to-end time line.
 * BottomYugoDetailScreen converts the Bitmap, hands it to BottomYugoDetailTitle, and formats both
 * Calendars with a two-digit-year pattern. One scroll state drives both the Column's scrolling and
 * the Row's scroll bar. A preview renders the screen with sample values under the design theme.
 */
package melneno.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.design.typography.headlineBold
import app.design.typography.neutral1
import app.design.typography.neutral1_dark
import app.design.typography.neutral2
import app.design.typography.neutral5
import app.design.typography.primary1
import app.drive.theme2.NoticeIconMapper
import app.guidance.model.RoadEvent
import app.toast.updateSizeToDp
import compose.slider.verticalScrollBar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@Composable
fun BottomYugoDetailScreen(
    title: String,
    desc: String,
    code: RoadEvent.RoadEventCode,
    bitmap: Bitmap?,
    startTime: Calendar,
    endTime: Calendar
) {
    // Shared by the Column's verticalScroll and the Row's verticalScrollBar, so the bar follows
    // the content's scroll position.
    val scrollState = rememberScrollState()
    Row(
        modifier =
        Modifier
            .padding(bottom = 16.dp)
            .verticalScrollBar(scrollState, color = neutral5)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier =
            Modifier
                .weight(1f)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Keyed on bitmap, so the conversion reruns only when a different Bitmap is passed. A
            // null bitmap stays null, and the title row then draws no extra image.
            val imageBitmap = remember(bitmap) { bitmap?.asImageBitmap() }
            BottomYugoDetailTitle(
                modifier = Modifier.fillMaxWidth(),
                isDark = false,
                title = title,
                code = code,
                image = imageBitmap
            )

            Text(
                text = desc,
                modifier = Modifier.padding(top = 4.dp),
                color = neutral2,
                style = body1Regular.updateSizeToDp()
            )
            // The open-ended check below compares only the two-digit year, so any end year ending
            // in 99 counts as open-ended. Both times are formatted with the device's default
            // locale.
            val dateFormat = "yy.MM.dd HH:mm"
            // An end year of "99" marks an event without a set end
            val isOpenEnded = SimpleDateFormat("yy", Locale.getDefault()).format(endTime.time) == "99"
            // Keyed on the millisecond value rather than the Calendar instance, so a recomposition
            // with a changed time reformats the text, while an unchanged time reuses the cached
            // string.
            val startTimeText = remember(startTime.timeInMillis) {
                SimpleDateFormat(dateFormat, Locale.getDefault()).format(startTime.time)
            }
            val endTimeText = remember(endTime.timeInMillis) {
                SimpleDateFormat(dateFormat, Locale.getDefault()).format(endTime.time)
            }
            // When isOpenEnded holds, a fixed label replaces the formatted end time after the
            // separator.
            Text(
                text = if (isOpenEnded) "$startTimeText ~ 계속" else "$startTimeText ~ $endTimeText",
                modifier = Modifier.padding(top = 4.dp),
                color = primary1,
                style = body1Regular.updateSizeToDp()
            )
        }
    }
}

@Composable
@Preview
private fun BottomYugoDetailPreview() {
    TDesignTheme {
        // Start and end are both the current time in one zone, so the line shows two equal times
        // unless the current year ends in 99.
        BottomYugoDetailScreen(
            title = "테스트 공지",
            desc = "서울대입구역 인근 도로에 안전거리 확보가 어려우니 서행 및 주의 운전 요망",
            code = RoadEvent.RoadEventCode.WEATHER,
            bitmap = null,
            startTime = Calendar.getInstance(
                TimeZone.getTimeZone("Asia/Seoul")
            ),
            endTime = Calendar.getInstance(
                TimeZone.getTimeZone("Asia/Seoul")
            )
        )
    }
}

@Composable
private fun BottomYugoDetailTitle(
    modifier: Modifier,
    isDark: Boolean,
    title: String,
    code: RoadEvent.RoadEventCode,
    image: ImageBitmap?
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon resource id comes from the toPinImg extension on the event code, brought into
        // scope by with(NoticeIconMapper).
        Image(
            painter = painterResource(
                id = with(NoticeIconMapper) { code.toPinImg() }
            ),
            contentDescription = ""
        )
        Text(
            text = title,
            color = when (isDark) {
                true -> neutral1_dark
                false -> neutral1
            },
            style = headlineBold.updateSizeToDp()
        )
        // Drawn after the title only when an image was supplied, and the title serves as its
        // content description.
        image?.let {
            Image(
                bitmap = it,
                contentDescription = title
            )
        }
    }
}
