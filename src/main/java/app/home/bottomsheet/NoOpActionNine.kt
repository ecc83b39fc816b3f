/*
 * Singleton placeholder action: calling it has no side effects whatsoever.
 */
package app.home.bottomsheet

internal object NoOpActionNine : () -> Unit {
    override fun invoke() = Unit
}
