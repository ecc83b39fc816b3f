/*
 * Passes a referrer, which may be null, to the SDK lifecycle unchanged.
 */
package app.sdk.usecase

import app.common3.NaviSdkLifecycle

class SetReferrerUseCase(private val sdkInitializeRepository: NaviSdkLifecycle) {
	operator fun invoke(referrer: String?) {
		sdkInitializeRepository.setReferrer(referrer)
	}
}
