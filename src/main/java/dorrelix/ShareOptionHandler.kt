/*
 * Wraps a share callback so it can be passed anywhere a () -> Unit is expected.
 */
package dorrelix

class ShareOptionHandler(private val onShare: () -> Unit) : () -> Unit {
  override fun invoke() {
    onShare()
  }
}
