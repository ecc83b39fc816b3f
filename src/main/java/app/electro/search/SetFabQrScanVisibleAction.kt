/*
 * Forwards a visibility flag to the fragment's QR scan button setter.
 */
package app.electro.search

class SetFabQrScanVisibleAction(private val fragment: ElectroMainFragment) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        fragment.setFabQrScanVisible(visible)
    }
}
