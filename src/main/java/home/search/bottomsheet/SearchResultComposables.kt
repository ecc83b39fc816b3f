/*
 * Holds composable lambdas that show the search-again button for previews and samples.
 * SearchAgainButtonPreview builds the button's look by hand: a reload icon followed by a label,
 * both in the theme's primary color on the background color. SearchAgainButtonSample calls
 * SearchAgainButton itself.
 */
package home.search.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.tDesignTypography
import app.toast.toTextDp
import app.resources4.DrawableIds
import app.resources4.StringResourceIds

object SearchResultComposables {

    /**
     * The row pads its content by 16 dp horizontally and 10 dp vertically, and clipToBounds keeps
     * any overflow inside the row.
     */
    val SearchAgainButtonPreview: @Composable () -> Unit =
        {
            Row(
                modifier = Modifier
                    .background(MaterialTheme.colors.background)
                    .padding(horizontal = 16.dp, vertical = 10.dp)
                    .clipToBounds(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // With a null contentDescription, accessibility services skip the icon and read
                // only the label.
                Icon(
                    painter = painterResource(id = DrawableIds.ic_24_reload_blue),
                    contentDescription = null,
                    tint = MaterialTheme.colors.primary
                )

                // A 4 dp start padding separates the label from the icon.
                Text(
                    text = stringResource(id = StringResourceIds.txt_search_again),
                    color = MaterialTheme.colors.primary,
                    fontSize = 14.toTextDp(),
                    style = tDesignTypography.body2,
                    modifier = Modifier
                        .padding(start = 4.dp)
                )

            }
        }

    // Button with the default modifier and a click handler that does nothing
    val SearchAgainButtonSample: @Composable () -> Unit =
        {
            SearchAgainButton {}
        }
}
