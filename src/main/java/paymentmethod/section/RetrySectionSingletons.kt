/*
 * Holds one row-content lambda that shows the localized retry label.
 */
package paymentmethod.section

import androidx.compose.ui.res.stringResource
import app.resources2.StringIds
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

/**
 * It is created once here, so every caller reuses the same instance.
 */
internal object RetrySectionSingletons {
    /**
     * Lambda block for the retry button content.
     */
    val lambda1: @Composable RowScope.() -> Unit =
    {
        Text(stringResource(StringIds.base_retry))
    }
}
