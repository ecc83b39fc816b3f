/*
 * Shows the fragment's loading dialog when passed true and dismisses it when passed false.
 */
package app.route.result

import androidx.fragment.app.Fragment
import app.toast.DialogUtil

class LoadingToggleHandler(
    private val fragment: Fragment,
) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        if (isLoading) DialogUtil.showLoading(fragment) else DialogUtil.dismissLoading(fragment)
    }
}
