/*
 * Activity-result callback that ignores the result and refreshes both the provider and the point
 * user info.
 */
package app.payment6

import androidx.activity.result.ActivityResult

class RefreshProviderAction(
    private val dialog: PaymentSetupDialog,
) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        dialog.viewModel.refreshProviderAndTpointUserInfo(dialog.calculator)
    }
}
