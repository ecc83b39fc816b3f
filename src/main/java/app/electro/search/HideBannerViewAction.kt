/*
 * Wraps the view model's banner hiding as a no-argument callback.
 */
package app.electro.search

class HideBannerViewAction(private val viewModel: SearchViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.hideBannerView()
    }
}
