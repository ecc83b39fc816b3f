package app.home.bottomsheet

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.DesignColorPalette
import app.resources4.StringResourceIds
import compose.extension.singleClickable

/**
 * Error state for the recent-destinations section: a bordered card with a centred title and a
 * reload button that calls action when tapped.
 */
@Composable
fun RecentDestinationContentError(action: () -> Unit) {
    // The border comes before the padding, so it wraps the 40dp bottom inset. Together with the
    // title's 40dp top padding, this keeps the content 40dp from the border at top and bottom,
    // with 16dp between the title and the button.
    Column(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = DesignColorPalette.neutral6,
                shape = RoundedCornerShape(8.dp),
            )
            .fillMaxWidth()
            .padding(bottom = 40.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = Modifier.padding(top = 40.dp),
            text = stringResource(StringResourceIds.home_destination_container_error_title),
            color = DesignColorPalette.neutral3,
            textAlign = TextAlign.Center,
            style = body1Regular,
        )
        // The clickable is applied after padding(10.dp), so only the inset text area responds to
        // taps. The 10dp ring inside the border does not.
        Box(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = DesignColorPalette.neutral5,
                    shape = RoundedCornerShape(4.dp),
                )
                .padding(10.dp)
                .singleClickable { action() },
        ) {
            Text(
                text = stringResource(StringResourceIds.txt_reload_btn),
                color = DesignColorPalette.neutral1,
                style = body2Regular,
            )
        }
    }
}
