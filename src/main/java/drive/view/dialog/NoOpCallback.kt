/*
 * Singleton callback with an empty body, used where a lambda is required.
 */
package drive.view.dialog

internal object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
