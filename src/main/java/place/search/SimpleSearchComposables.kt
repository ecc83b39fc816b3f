/*
 * Defines a preview lambda that renders the my-location label from string resources, using the
 * body2Regular text style.
 */
package place.search

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.typography.body2Regular
import app.res2.StringIds
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource

object SimpleSearchComposables {

    internal val myLocationLabelPreview: @Composable () -> Unit =
        @Composable {
            Text(
                text = stringResource(id = StringIds.label_my_location),
                modifier = Modifier.padding(start = 4.dp),
                style = body2Regular,
            )
        }
}
