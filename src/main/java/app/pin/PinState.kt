/*
 * Mavericks screen state holding the current PIN type, which defaults to Default or is taken from
 * PinArgs.
 */
package app.pin

import app.identity2.PinArgs
import app.identity2.PinType
import com.airbnb.mvrx.MavericksState

data class PinState(
    val pinType: PinType = PinType.Default
) : MavericksState {
    constructor(args: PinArgs) : this(args.pinType)
}
