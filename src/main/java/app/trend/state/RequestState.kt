package app.trend.state

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

/**
 * Only SuccessState guarantees a request; ErrorState may carry none.
 */
@Stable
sealed class RequestState {
    @Immutable
    data class ErrorState(val request: TrendSearchRequest?): RequestState()

    @Immutable
    data object LoadingState: RequestState()

    @Immutable
    data class SuccessState(val request: TrendSearchRequest): RequestState()
}
