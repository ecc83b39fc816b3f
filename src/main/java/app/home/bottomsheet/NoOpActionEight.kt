/*
 * Singleton no-argument action that returns Unit without doing any work.
 */
package app.home.bottomsheet

internal object NoOpActionEight : () -> Unit {
    override fun invoke() = Unit
}
