/*
 * Reinitializes the SDK and wraps any thrown exception in a Result instead of propagating it.
 */
package app.sdk.usecase

import app.common3.NaviSdkLifecycle

class ReinitializeSdkUseCase(private val sdkInitalizeRepository: NaviSdkLifecycle) {
	suspend operator fun invoke() = runCatching { sdkInitalizeRepository.reInitialize() }
}
