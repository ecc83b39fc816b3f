/*
 * Hides the bottom sheet first, then resets the map UI, in that order.
 */
package app.home.ui

class HideBottomSheetAndReset(private val homeFragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        homeFragment.bottomSheetManager.hideBottomSheet()
        homeFragment.resetMapUi()
    }
}
