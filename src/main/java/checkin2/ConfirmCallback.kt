/*
 * Invoking an instance runs the wrapped action once, with no arguments.
 */
package checkin2

class ConfirmCallback(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
