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
                desc = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_booking_common_product),
                content = name
        )
    }
}

/**
 * A long content shows how it wraps next to its label (desc).
 */
@Preview
@Composable
fun PreviewVerticalDetailDefaultContentDescLayout2() {
    with(BottomSheetState.verticalDetailItemCommonProduct) {
        VerticalDetailContentDescLayout(
                desc = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_booking_common_product),
                content = "as asdasd asdsad \u3141\u314f\u3153\ub204\uc544\uba38\ucd94 \u314a\uba38\u315c\ub108\u314f\ucd94 \u3141\ucc28\u3153\ubb34\ucc28\u3153\u314a\u314a \u3141\ucc28\u3153\u315c\ub9c8\ucc98\u315c\ub9c8\u3153\ucd94"
        )
    }
}

@Preview
@Composable
fun PreviewVerticalDetailDescAndDateLayout() {
    with(BottomSheetState.verticalDetailItemCommonProduct) {
        VerticalDetailDescAndDateLayout(
                desc = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_booking_common_product),
                content = name,
                date = duration ?: ""
        )
    }
}

@Composable
fun VerticalDetailDescAndDateLayout(
        desc: String,
        content: String,
        date: String?
) {
    Column(modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
        VerticalDetailContentDescLayout(
                desc = desc,
                content = content
        )
        // A null date shows only the label row, but an empty string still adds an empty Text below
        // it.
        if (date != null) {
            // End alignment puts the date under the right-aligned content.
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
        desc: String,
        content: String,
        contentTextDecoration: TextDecoration? = TextDecoration.None,
        click: (() -> Unit)? = null
) {
    // Top alignment keeps the label (desc) beside the first line when content wraps onto several lines.
    Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
    ) {
        Text(
                text = desc,
                style = body1Regular,
                color = DesignColorPalette.neutral2,
        )
        // Only content takes weight, so the label keeps its natural width and a long content wraps
        // inside the remaining space, right-aligned. Tapping runs click only when it is
        // non-null; otherwise the tap does nothing.
        Text(
                text = content,
                style = body1Regular,
                color = DesignColorPalette.neutral1,
                modifier = Modifier.weight(1f)
                        .noRippleSingleClickable { click?.invoke() },
                textDecoration = contentTextDecoration,
                textAlign = TextAlign.End,
        )
    }
}


/**
 * This overload has no decoration or click handling; any styling comes from the spans in content.
 */
@Composable
fun VerticalDetailContentDescLayout(
        desc: String,
        content: AnnotatedString,
) {
    Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
    ) {
        Text(
                text = desc,
                style = body1Regular,
                color = DesignColorPalette.neutral2,
        )
        Text(
                text = content,
                modifier = Modifier.weight(1f),
                style = body1Regular,
                color = DesignColorPalette.neutral1,
                textAlign = TextAlign.End,
        )
    }
}
