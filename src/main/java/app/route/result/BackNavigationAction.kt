/*
 * Invoking it forwards a back press to the controller's view model.
 */
package app.route.result

internal class BackNavigationAction(
    private val controller: RouteResultMapViewController
) : () -> Unit {
    override fun invoke() {
        controller.viewModel.onBackPressed()
    }
}
