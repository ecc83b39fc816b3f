/*
 * Stores the view model's showFilterDialog call as a no-argument function.
 */
package app.electro.search

internal class ShowFilterDialogReference(
    private val receiver: SearchViewModel,
) : Function0<Unit> {
    override fun invoke() {
        receiver.showFilterDialog()
    }
}
