/*
 * Exposes one shared composable lambda, built once, that shows LoadingWaitOneMinute.
 */
package parking.filter.ui

import androidx.compose.runtime.Composable

internal object ParkingPassLoadingSingletons {
    val loading: @Composable () -> Unit = { -> LoadingWaitOneMinute() }
}
