package search.keyword


/**
 * Click handler whose only work is asking the input view model to hide its tooltip.
 */
class HideTooltipAction(private val inputViewModel: SearchViewModel) : () -> Unit {
    override fun invoke() {
        inputViewModel.hideToolTip()
    }
}
