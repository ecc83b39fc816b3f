/*
 * A function object taking no arguments that performs no work.
 */
package app.tooltip

private object EmptyHandler : () -> Unit {
    override fun invoke() {}
}
