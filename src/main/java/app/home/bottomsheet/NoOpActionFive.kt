/*
 * Reusable empty callback for parameters typed as a no-argument lambda.
 */
package app.home.bottomsheet

internal object NoOpActionFive : () -> Unit {
    override fun invoke() = Unit
}
