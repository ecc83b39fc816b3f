/*
 * Boolean callback that ignores the result, for callers needing no outcome.
 */
package download

internal object NoOpBooleanCallback : ((Boolean) -> Unit) {
    override fun invoke(success: Boolean) {

    }
}
