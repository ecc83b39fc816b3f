/*
 * Forwards every invocation to the wrapped callback and adds nothing around it.
 */
package drive.sectioninfo

private class CallbackLambda(
    private val callback: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
