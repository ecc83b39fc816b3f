/*
 * Holds one shared composable lambda for column-scoped content that emits nothing.
 */
package app.drive.modal

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope

internal object ComposableSingletons {
    val lambda1: @Composable ColumnScope.() -> Unit = {}
}
