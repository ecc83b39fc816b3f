/*
 * Forwards each visibility change straight to the view model's setIsShownDorreLixInfo.
 */
package dorrelix

internal class DorreLixInfoVisibilityListener(private val viewModel: DorreLixPinViewModel) :
    (Boolean) -> Unit {
    override fun invoke(isVisible: Boolean) = viewModel.setIsShownDorreLixInfo(isVisible)
}
