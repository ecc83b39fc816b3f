/*
 * Sets the flag first, then runs action, so action already observes the flag as true.
 */
package checkin2

import androidx.compose.runtime.MutableState

/** フラグを true にしてから操作を実行する操作を生成する。 */
class ShowAndRun(
    private val flag: MutableState<Boolean>,
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        flag.value = true
        action()
    }
}
