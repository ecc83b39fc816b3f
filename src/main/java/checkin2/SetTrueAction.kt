/*
 * Calls are idempotent: any number of invocations leaves the flag true.
 */
package checkin2

import androidx.compose.runtime.MutableState

/** フラグを true にする操作を生成する。 */
class SetTrueAction(private val flag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flag.value = true
    }
}
