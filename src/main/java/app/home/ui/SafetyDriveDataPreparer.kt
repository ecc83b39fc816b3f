/*
 * When invoked, asks the fragment's melneNoViewModel to prepare safety drive data.
 */
package app.home.ui

class SafetyDriveDataPreparer(private val homeFragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        homeFragment.melneNoViewModel.prepareSafetyDriveData()
    }
}
