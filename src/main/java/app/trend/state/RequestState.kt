package app.trend.state

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

/**
 * Only Success guarantees a request; Error may carry none.
 */
@Stable
sealed class RequestState {
    @Immutable
    data class Error(val request: TrendSearchRequest?): RequestState()

    @Immutable
    data object Loading: RequestState()

    @Immutable
    data class Success(val request: TrendSearchRequest): RequestState()
}
