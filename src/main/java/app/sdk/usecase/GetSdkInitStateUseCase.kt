/*
 * Returns the SDK lifecycle's current init state, read again on each call.
 */
package app.sdk.usecase

import app.common3.NaviSdkLifecycle
import app.guide.model.InitState

class GetSdkInitStateUseCase(private val sdkInitializeRepository: NaviSdkLifecycle) {
	operator fun invoke(): InitState = sdkInitializeRepository.SDKInitState
}
