/*
 * Singleton invokable that does nothing, for slots where no action is wanted.
 */
package drive.view.dialog

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
