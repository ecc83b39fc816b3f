/*
 * Holds one composable lambda with an empty body, wrapped once under a fixed key, so invoking it
 * draws nothing.
 */
package app.confirmdialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
object ConfirmDialogComposables {
        internal val lambda_1 = composableLambdaInstance(1920873425, false, @Composable {
        }) as (Composer, Int) -> Unit
}
