/*
 * Reassignable composable slots: lambda2 starts as the card, which renders lambda1.
 */
package app.poi

import androidx.compose.runtime.Composable

internal object DefaultMenuSingletons {
    var lambda1: @Composable () -> Unit = LoadingContentLambda

    var lambda2: @Composable () -> Unit = CardLambda

}
