/*
 * Adapts a share callback into a no-argument function that forwards each invocation.
 */
package dorrelix

class ShareClickHandler(private val onShare: () -> Unit) : () -> Unit {
  override fun invoke() {
    onShare()
  }
}
