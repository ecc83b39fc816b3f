/*
 * Provides ready-made composable lambdas for a CCTV bottom sheet: button labels, a LIVE badge and
 * fixed-size previews of the sheet's title, error, stopped and image states. Each value has the
 * type @Composable () -> Unit, so callers pass it as a slot instead of calling a function with
 * arguments. The preview values wrap CCTVErrorContent, CCTVStopContent and CCTVTitleContent in a
 * 240dp box, with empty callbacks and hard-coded sample text. No state is shared between the
 * values, and they can be used in any order.
 */
package app.poi

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.typography.DesignColorPalette
import app.design.typography.body2Bold
import app.design.typography.caption1Regular
import app.poi.model.CctvUrl
import app.res2.StringIds
import app.toast.updateSizeToDp

object CctvBottomSheetComposables {
    /**
     * The Row fills the width its container gives it, and both the Row arrangement and TextAlign
     * keep the label centered. The text is white, so a contrasting background has to come from the
     * container.
     */
    internal val ConfirmButtonComposable: @Composable () -> Unit = {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(StringIds.label_confirm),
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Uses neutral1 instead of white, so the cancel label can sit on a lighter background than the
     * confirm label.
     */
    internal val CancelButtonComposable: @Composable () -> Unit = {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(StringIds.label_cancel),
                color = DesignColorPalette.neutral1,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Has the same text and styling as ConfirmButtonComposable, but it is a separate value, so
     * editing one leaves the other unchanged.
     */
    internal val LiveCctvConfirmButtonComposable: @Composable () -> Unit = {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(StringIds.label_confirm),
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * The label is a literal, not a string resource, so it stays the same in every locale. This
     * lambda draws no background, so the badge color comes from the caller.
     */
    internal val LiveIconComposable: @Composable () -> Unit = {
        Text(
            text = "LIVE",
            modifier = Modifier.padding(
                horizontal = 7.dp, vertical = 2.dp
            ),
            color = Color.White,
            style = body2Bold.updateSizeToDp()
        )
    }

    internal val PreviewErrorCCTV: @Composable () -> Unit = {
        Box(modifier = Modifier.height(240.dp), contentAlignment = Alignment.TopStart) {
            // The empty click handler makes the error preview inert.
            CCTVErrorContent(onButtonClicked = {})
        }
    }

    internal val PreviewStoppedCCTV: @Composable () -> Unit = {
        Box(modifier = Modifier.height(240.dp), contentAlignment = Alignment.TopStart) {
            // The trailing lambda is a second callback, and it is also left empty.
            CCTVStopContent(onTextClicked = {}) {}
        }
    }

    internal val PreviewContainerComposable: @Composable () -> Unit = {
        Box(modifier = Modifier.height(240.dp), contentAlignment = Alignment.TopStart) {
            // Uses the VIDEO type, while PreViewImageCCTV uses STREAM, so the two previews cover
            // different title variants.
            CCTVTitleContent(
                cctvName = "강남사거리 cctv",
                cctvAdress = "서울시 논현동 190-1",
                cctvType = CctvUrl.CctvUrlType.VIDEO
            )
        }
    }

    /**
     * Matches a full sheet layout: a black 240dp media area with the title on top, then a source
     * line, then a delay notice.
     */
    internal val PreViewImageCCTV: @Composable () -> Unit = {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(240.dp)
                    .background(Color.Black),
                contentAlignment = Alignment.TopCenter
            ) {
                // Passes the first argument by name and the rest by position, so the address and
                // type must stay in parameter order.
                CCTVTitleContent(cctvName = "이름이름", "판교역로", CctvUrl.CctvUrlType.STREAM)
            }
            Text(
                text = "국토교통부",
                modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 12.dp),
                style = caption1Regular
            )
            // The neutral3 color makes this notice look less prominent than the source line above
            // it.
            Text(
                text = "실제 상황과 30초~1분 정도 차이가 날 수 있습니다.",
                modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                color = DesignColorPalette.neutral3,
                style = caption1Regular
            )
            // Adds bottom space so the last text line does not touch the sheet edge.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }

}
