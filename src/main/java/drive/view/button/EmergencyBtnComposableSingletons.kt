/*
 * Holds two Composable lambdas that call EmergencyBtnContent, one with its first argument false
 * and one with it true, both with the second argument false.
 */
package drive.view.button

import androidx.compose.runtime.Composable

internal object EmergencyBtnComposableSingletons {
    internal val lambda1: @Composable () -> Unit = { EmergencyBtnContent(false, false) }
    internal val lambda2: @Composable () -> Unit = { EmergencyBtnContent(true, false) }
}
