/*
 * Wraps the view model's banner expansion as a no-argument callback.
 */
package app.electro.search

class ExpandBannerViewAction(private val viewModel: SearchViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.expandBannerView()
    }
}
