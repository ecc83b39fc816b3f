/*
 * Reports whether the car context is connected to a network, checking again on every invoke.
 */
package app.nearby

import androidx.car.app.CarContext
import app.jalvalin.isNetworkConnected

private class NetworkConnectedRef(val receiver: CarContext): () -> Boolean {
    override fun invoke(): Boolean {
        return receiver.isNetworkConnected()
    }
}
