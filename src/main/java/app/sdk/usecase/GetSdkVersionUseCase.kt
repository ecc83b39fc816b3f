/*
 * Returns the SDK version string, fetched from the lifecycle on each call.
 */
package app.sdk.usecase

import app.common3.NaviSdkLifecycle

class GetSdkVersionUseCase(private val sdkInitializeRepository: NaviSdkLifecycle) {
	operator fun invoke(): String = sdkInitializeRepository.sdkVersion()
}
