/*
 * Each call delegates straight to the stored lambda, adding no state.
 */
package checkin2

/** 操作を実行するだけの操作を生成する。 */
class InvokeAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
