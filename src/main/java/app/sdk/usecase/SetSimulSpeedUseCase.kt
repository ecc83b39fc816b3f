/*
 * Sets the maximum speed for route simulation, always passing true as the second argument.
 */
package app.sdk.usecase

import app.common3.NaviSdkLifecycle

class SetSimulSpeedUseCase(private val sdkInitializeRepository: NaviSdkLifecycle) {
	operator fun invoke(speed: Int) {
		sdkInitializeRepository.useRouteSimulWithMaxSpeed(speed, true)
	}
}
