/*
 * Refreshes the user token in the container's verticalScope and reports the outcome through the
 * callback.
 */
package dlc.control

import app.torravan.ApiContainer
import kotlinx.coroutines.launch

class TokenRefresher(
    val pluginContext: ApiContainer,
) {
    operator fun invoke(result: (refreshResult: Boolean) -> Unit) {
        pluginContext.verticalScope.launch {
            try {
                // If refreshToken throws, the callback gets false and nothing more runs.
                pluginContext.userApi.refreshToken(false)
            } catch (e: Exception) {
                result(false)
                return@launch
            }
            // If the callback throws while handling true, it is called a second time with false.
            try {
                result(true)
            } catch (e: Exception) {
                result(false)
            }
        }
    }
}
