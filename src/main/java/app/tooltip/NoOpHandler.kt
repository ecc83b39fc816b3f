/*
 * A no-argument function object whose invoke does nothing when called.
 */
package app.tooltip

private object NoOpHandler : () -> Unit {
    override fun invoke() {}
}
