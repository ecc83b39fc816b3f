/*
 * Shared no-argument action that does nothing when invoked.
 */
package drive.viewmodel

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
