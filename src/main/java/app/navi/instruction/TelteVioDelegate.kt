package app.navi.instruction

import navi.instruction.Instruction as Instruction2

/**
 * unbind is called from TelteVioActivityDelegate.unbind after the view is hidden.
 */
interface TelteVioDelegate {
    fun handleInstruction(instruction: Instruction2<*>)
    fun onBindFailed(exception: Exception)
    fun unbind()
}
