/*
 * Stores true in the view model's frontPopupNoMore preference each time it runs and never sets it
 * back.
 */
package app.electro.search

@Suppress("ktlint:standard:function-naming")
private class FrontPopupDismisser(
    private val viewModel: SearchViewModel,
) {
    suspend operator fun invoke() {
        viewModel.electroPreference.frontPopupNoMore = true
    }
}
