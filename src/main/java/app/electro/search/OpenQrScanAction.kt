/*
 * Wraps the fragment's QR scan navigation as a no-argument callback.
 */
package app.electro.search

class OpenQrScanAction(private val fragment: ElectroMainFragment) : () -> Unit {

    override fun invoke() {
        fragment.navigateToQrScanScreen()
    }
}
