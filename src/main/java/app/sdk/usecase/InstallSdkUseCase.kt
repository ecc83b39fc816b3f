/*
 * Installs the SDK with the application and path, then turns on sandbox, route simulation and GPS
 * logging if their flags are set.
 */
package app.sdk.usecase

import android.app.Application
import app.common3.NaviSdkLifecycle

class InstallSdkUseCase(private val sdkInitializeRepository: NaviSdkLifecycle) {
	operator fun invoke(
		application: Application,
		path: String,
		useSandbox: Boolean = false,
		isSimulDrive: Boolean = false,
		simulSpeed: Int = 100,
		isGpsLogging: Boolean = false
	) {
		sdkInitializeRepository.install(application, path)
		if (useSandbox) sdkInitializeRepository.useSandbox()
		// simulSpeed matters only when isSimulDrive is true, and it defaults to 100.
		if (isSimulDrive) sdkInitializeRepository.useRouteSimulWithMaxSpeed(simulSpeed, true)
		if (isGpsLogging) sdkInitializeRepository.useGpsLogging()
	}
}
