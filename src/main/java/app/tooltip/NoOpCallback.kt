/*
 * A function object with no parameters whose invoke returns immediately.
 */
package app.tooltip

private object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
