/*
 * Exposes the SDK lifecycle's shared flow of unfinished trip info, returning the repository's
 * property directly on each call.
 */
package app.sdk.usecase

import app.common3.NaviSdkLifecycle
import app.geo.NPUnfinishedTripInfo
import kotlinx.coroutines.flow.SharedFlow

class GetUnfinishedTripInfoFlowUseCase(private val sdkInitializeRepository: NaviSdkLifecycle) {
    operator fun invoke(): SharedFlow<NPUnfinishedTripInfo> = sdkInitializeRepository.unfinishedTripInfoFlow
}
