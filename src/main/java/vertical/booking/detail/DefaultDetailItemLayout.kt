package vertical.booking.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import app.booking3.BottomSheetState
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.navigation2.NaviVerticalStringIds
import androidx.compose.material.Text
import vertical.common.compose.noRippleSingleClickable

@Preview
@Composable
fun PreviewVerticalDetailDefaultContentDescLayout() {
    with(BottomSheetState.verticalDetailItemCommonProduct) {
        VerticalDetailContentDescLayout(
                title = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_booking_common_product),
                desc = name
        )
    }
}

/**
 * A long desc shows how it wraps next to the title.
 */
@Preview
@Composable
fun PreviewVerticalDetailDefaultContentDescLayout2() {
    with(BottomSheetState.verticalDetailItemCommonProduct) {
        VerticalDetailContentDescLayout(
                title = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_booking_common_product),
                desc = "as asdasd asdsad \u3141\u314f\u3153\ub204\uc544\uba38\ucd94 \u314a\uba38\u315c\ub108\u314f\ucd94 \u3141\ucc28\u3153\ubb34\ucc28\u3153\u314a\u314a \u3141\ucc28\u3153\u315c\ub9c8\ucc98\u315c\ub9c8\u3153\ucd94"
        )
    }
}

@Preview
@Composable
fun PreviewVerticalDetailDescAndDateLayout() {
    with(BottomSheetState.verticalDetailItemCommonProduct) {
        VerticalDetailDescAndDateLayout(
                title = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_booking_common_product),
                desc = name,
                date = duration ?: ""
        )
    }
}

@Composable
fun VerticalDetailDescAndDateLayout(
        title: String,
        desc: String,
        date: String?
) {
    Column(modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
        VerticalDetailContentDescLayout(
                title = title,
                desc = desc
        )
        // A null date shows only the title row, but an empty string still adds an empty Text below
        // it.
        if (date != null) {
            // End alignment puts the date under the right-aligned desc.
            Text(
                    text = date,
                    style = body2Regular,
                    color = DesignColorPalette.neutral3,
                    modifier = Modifier.align(Alignment.End)
            )
        }
    }
}


@Composable
fun VerticalDetailContentDescLayout(
        title: String,
        desc: String,
        decoration: TextDecoration? = TextDecoration.None,
        onClick: (() -> Unit)? = null
) {
    // Top alignment keeps the title beside the first line when desc wraps onto several lines.
    Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
    ) {
        Text(
                text = title,
                style = body1Regular,
                color = DesignColorPalette.neutral2,
        )
        // Only desc takes weight, so the title keeps its natural width and a long desc wraps
        // inside the remaining space, right-aligned. Tapping runs onClick only when it is
        // non-null; otherwise the tap does nothing.
        Text(
                text = desc,
                style = body1Regular,
                color = DesignColorPalette.neutral1,
                modifier = Modifier.weight(1f)
                        .noRippleSingleClickable { onClick?.invoke() },
                textDecoration = decoration,
                textAlign = TextAlign.End,
        )
    }
}


/**
 * This overload has no decoration or click handling; any styling comes from the spans in desc.
 */
@Composable
fun VerticalDetailContentDescLayout(
        title: String,
        desc: AnnotatedString,
) {
    Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
    ) {
        Text(
                text = title,
                style = body1Regular,
                color = DesignColorPalette.neutral2,
        )
        Text(
                text = desc,
                modifier = Modifier.weight(1f),
                style = body1Regular,
                color = DesignColorPalette.neutral1,
                textAlign = TextAlign.End,
        )
    }
}
