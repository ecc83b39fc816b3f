/*
 * Keeps three composable lambdas, each drawing Battery inside a full-width Box aligned top-start.
 * They differ only in the float given as Battery's second argument: 0, 0.1 and 1. Each is created
 * once as a field of this object, so every use shares the same instance.
 */
package app.confirmdialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Suppress("UNCHECKED_CAST")
object BatteryComposables {
        /**
         * Tracking is turned off with false, and the cast exposes the wrapped lambda as a
         * (Composer, Int) -> Unit function.
         */
        internal val lambda_1 = composableLambdaInstance(342121031, false, @Composable {
                Box(modifier = Modifier.fillMaxWidth(), Alignment.TopStart) {
                        Battery(Modifier, 0f)
                }
        }) as (Composer, Int) -> Unit
        internal val lambda_2 = composableLambdaInstance(-1328392538, false, @Composable {
                Box(modifier = Modifier.fillMaxWidth(), Alignment.TopStart) {
                        Battery(Modifier, 0.1f)
                }
        }) as (Composer, Int) -> Unit
        internal val lambda_3 = composableLambdaInstance(1296061189, false, @Composable {
                Box(modifier = Modifier.fillMaxWidth(), Alignment.TopStart) {
                        Battery(Modifier, 1f)
                }
        }) as (Composer, Int) -> Unit
}
