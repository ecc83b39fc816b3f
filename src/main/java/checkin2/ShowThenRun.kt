/*
 * action runs after the flag write, so reading the flag inside action gives true.
 */
package checkin2

import androidx.compose.runtime.MutableState

/** フラグを true にしてから操作を実行する操作を生成する。 */
class ShowThenRun(
    private val flag: MutableState<Boolean>,
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        flag.value = true
        action()
    }
}
