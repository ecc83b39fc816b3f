/*
 * Holds a shared lazy-list item body, a full-width 40 dp Spacer. Because it is a val in an object,
 * every caller reuses the same lambda instance.
 */
package app.drive.highway

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object HighwayScreenSingletons {
  internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.fillMaxWidth().height(40.dp))
  }
}
