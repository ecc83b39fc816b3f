/*
 * Shows a failure message as a title and a subtitle, both looked up from string resources and
 * stacked left-aligned in a padded column. The title may wrap onto two lines, while the subtitle
 * is held to one; both end in an ellipsis when they overflow. A preview function renders the same
 * content inside TDesignTheme.
 */
package bottomsheet.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.headlineRegular
import app.resources4.StringResourceIds
import androidx.compose.material.Text

@Composable
fun MapBottomSheetFailContent() {
    // Both strings are resolved by resource id at composition time, so they follow the active
    // locale.
    val title = stringResource(id = StringResourceIds.home_marker_bottom_sheet_fail_title)
    val subTitle = stringResource(id = StringResourceIds.home_marker_bottom_sheet_fail_subtitle)

    // The column has no top padding, so the title sits flush with whatever is above it; the sides
    // and bottom get 20dp.
    Column(
        modifier = Modifier
            .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            text = title,
            color = DesignColorPalette.primary3,
            textAlign = TextAlign.Start,
            style = headlineRegular.copy(platformStyle = PlatformTextStyle(includeFontPadding = false)),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            softWrap = true,
        )

        // With softWrap off and maxLines at 1, the subtitle never wraps; text wider than the row
        // is cut with an ellipsis.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 2.dp),
            text = subTitle,
            fontSize = 14.sp,
            color = DesignColorPalette.neutral3,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
        )
    }
}

@Composable
fun PreviewMapBottomSheetFailContent() {
    TDesignTheme {
        MapBottomSheetFailContent()
    }
}
