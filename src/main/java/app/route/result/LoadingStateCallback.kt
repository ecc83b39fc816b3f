/*
 * Maps a loading flag onto DialogUtil: true shows the loading indicator on the captured fragment,
 * and false dismisses it.
 */
package app.route.result

import androidx.fragment.app.Fragment
import app.toast.DialogUtil

internal class LoadingStateCallback(
    private val `$this_kodiDebounceSuspend`: Fragment
) : Function1<Boolean, Unit> {

    override fun invoke(isLoading: Boolean) {
        // No state is kept here, so every value received is passed on to DialogUtil.
        if (isLoading) {
             val fragment = `$this_kodiDebounceSuspend`
            with(DialogUtil) { fragment.showLoading() }
        } else {
             val fragment = `$this_kodiDebounceSuspend`
            with(DialogUtil) { fragment.dismissLoading() }
        }
    }
}
