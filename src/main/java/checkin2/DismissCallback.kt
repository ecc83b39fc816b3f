/*
 * Invoking an instance forwards directly to the wrapped no-argument action.
 */
package checkin2

class DismissCallback(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
