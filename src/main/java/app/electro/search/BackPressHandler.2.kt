package app.electro.search

class BackPressHandler(
    private val fragment: ElectroMainFragment
) : () -> Unit {

    /**
     * Back presses go straight to the view model; the fragment does nothing itself.
     */
    override fun invoke() {
        fragment.viewModel.handBackPressed()
    }
}
