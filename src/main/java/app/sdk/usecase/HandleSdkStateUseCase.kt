/*
 * Forwards an app lifecycle event to the SDK, or caches it while the SDK is not yet initialized.
 */
package app.sdk.usecase

import app.common3.NaviSdkLifecycle
import app.guide.model.AppLifecycleEvent
import app.guide.model.InitState

class HandleSdkStateUseCase(private val sdkInitializeRepository: NaviSdkLifecycle) {
	operator fun invoke(sdkHandleState: AppLifecycleEvent) {
		// Every state except InitStateInitialized takes the cache branch.
		if (sdkInitializeRepository.SDKInitState == InitState.InitStateInitialized) {
			sdkInitializeRepository.sendSdkHandleState(sdkHandleState)
		} else {
			sdkInitializeRepository.cachedSdkHandleState(sdkHandleState)
		}
	}
}
