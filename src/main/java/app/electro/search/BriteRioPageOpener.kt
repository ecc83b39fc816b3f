/*
 * Opens the BriteRio page through the navigator, using the fragment's activity; requireActivity
 * throws if the fragment is detached.
 */
package app.electro.search

import app.electro.nav.ElectroNavigator

private class BriteRioPageOpener(
    private val mainFragment: ElectroMainFragment,
) : () -> Unit {
    override fun invoke() {
        val activity = mainFragment.requireActivity()
        ElectroNavigator.showBriteRioPage(activity)
    }
}
