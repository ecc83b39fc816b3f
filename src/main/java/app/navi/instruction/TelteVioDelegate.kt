package app.navi.instruction

import navi.instruction.Instruction

/**
 * unbind is called from TelteVioActivityDelegate.unbind after the view is hidden.
 */
interface TelteVioDelegate {
    fun handleInstruction(instruction: Instruction<*>)
    fun onBindFailed(exception: Exception)
    fun unbind()
}
