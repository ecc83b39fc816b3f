/*
 * Wraps a no-argument callback and runs it on each invoke.
 */
package app.carowner.banner

internal class CarOwnerCallbackA(
    private val onClick: () -> Unit,
) : () -> Unit {


    override fun invoke() {
        onClick()
    }
}
