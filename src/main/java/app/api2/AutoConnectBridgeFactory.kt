package app.api2

import app.koin.KoinServiceLocator
import app.projection.AutoProjectionController
import app.config.BuildFlags

object AutoConnectBridgeFactory : () -> AutoProjectionController  {
    override fun invoke(): AutoProjectionController {
        // Auto builds resolve the controller from Koin. All other builds get a new no-op
        // AutoConnectBridgeImpl on each call.
        return when (BuildFlags.AUTO_BUILD) {
            true -> {
                // 오토 빌드: Koin에 등록된 AutoProjectionController 사용
                KoinServiceLocator.get(AutoProjectionController::class.java)
            }

            false -> {
                // 그 외: 더미 구현체 사용
                AutoConnectBridgeImpl()
            }
        }
    }
}
