/*
 * Default TelteVioDelegate: passes each instruction to Instruction.handle with the activity and
 * view. Its unbind and onBindFailed methods do nothing, and the class is open so subclasses can
 * override them.
 */
package app.navi.instruction

import android.app.Activity
import com.brisavik.navi.lib.teltevio.presentation.view.navi.NaviTelteVioView
import navi.instruction.Instruction

open class TelteVioDelegateImpl(
    val activity: Activity,
    val view: NaviTelteVioView
): TelteVioDelegate {
    override fun handleInstruction(instruction: Instruction<*>) {
        instruction.handle(activity, view)
    }

    override fun unbind() {}

    override fun onBindFailed(exception: Exception) {}
}
