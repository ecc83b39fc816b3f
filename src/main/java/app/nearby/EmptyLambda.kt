/*
 * A no-op function object: invoking it has no effect and returns Unit.
 */
package app.nearby

private object EmptyLambda: () -> Unit {
    override fun invoke() {}
}
