/*
 * Map status with no payload: idle, loading or failed.
 */
package app.parking.filter

sealed class MapState {
    object Idle : MapState()
    object Loading : MapState()
    object Failed : MapState()
}
