/*
 * Acts as a no-argument callback that retries by launching EventHandlerLambda for the given
 * NPError.
 */
package app.home.route

import androidx.lifecycle.viewModelScope
import app.error.ErrorCode
import com.brisavik.navi.drive.sdk.domain.model.NPError
import kotlinx.coroutines.launch

class ErrorRetryAction(
    private val error: NPError,
    private val viewModel: TripViewModel,
    private val battery: GuidanceEndMode,
) : () -> Unit {
    override fun invoke() {
        // Errors with code C002 are skipped, so nothing is launched for them.
        if (error.code == ErrorCode.C002) return
        viewModel.viewModelScope.launch { EventHandlerLambda(battery, viewModel)() }
    }
}
