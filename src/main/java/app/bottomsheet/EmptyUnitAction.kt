/*
 * Singleton no-op callback; invoking it just returns Unit.
 */
package app.bottomsheet

private object EmptyUnitAction : () -> Unit {
    override fun invoke() = Unit
}
