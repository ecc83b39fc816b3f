/*
 * Implements ToolTipState by forwarding every read and write of toolTipShown to the wrapped
 * ToolTipState, keeping no state of its own.
 */
package app.preference2

import app.booking.api.ToolTipState

class PreferenceRepositoryDelegate (
    private val preferenceRepository: ToolTipState,
) : ToolTipState {
    override var toolTipShown: Boolean
        get() = preferenceRepository.toolTipShown
        set(value) {
            preferenceRepository.toolTipShown = value
        }


}
