/*
 * Wraps the LoadingContent call as a composable value, serving as lambda1's default.
 */
package app.poi

import androidx.compose.runtime.Composable

internal val LoadingContentLambda: @Composable () -> Unit = {
    LoadingContent()
}
