/*
 * Relays a back press to the main fragment's view model handBackPressed handler.
 */
package app.electro.search

private class BackPressHandler(
    private val mainFragment: ElectroMainFragment,
) : () -> Unit {
    override fun invoke() {
        mainFragment.viewModel.handBackPressed()
    }
}
