/*
 * Holds one composable lambda with an empty body, stored once as an object field.
 */
package compose.slider

import androidx.compose.runtime.Composable

internal object WrapWidthTabRowSingletons {
    internal val lambda1: @Composable () -> Unit = {

    }
}
