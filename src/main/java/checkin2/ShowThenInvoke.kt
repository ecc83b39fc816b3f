/*
 * Because the flag is written first, it stays true even when action throws.
 */
package checkin2

import androidx.compose.runtime.MutableState

/** フラグを true にしてからコールバックを呼ぶアクション */
class ShowThenInvoke(
    private val flag: MutableState<Boolean>,
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        flag.value = true
        action()
    }
}
