/*
 * Holds one global referrer string and passes each assignment to SimulNavigator before storing it
 * locally.
 */
package app.route5

import app.car3.SimulNavigator

@Deprecated("use drive/sdk UseCase 사용")
object ReferrerStore {
    @Deprecated("use NPSetReferrerUseCase")
    var referrer: String? = null
        set(value) {
            SimulNavigator.setReferrer(value)
            field = value
        }
}
