/*
 * Reacts to auth changes by pushing the token, app and service ids, or the user id, from the
 * config into the location manager.
 */
package app.simulation

import dalrator.core.AuthValueListener
import dalrator.core.SdkConfig

class AuthChangeListener(private val config: SdkConfig, private val manager: KMLocationManager): AuthValueListener {
    override fun onChanged(authType: String) {

        when(authType) {
            "token" -> {
                if (config.dev.demoUrl != "") manager.setDemoUrl(config.dev.demoUrl)
                val valid = manager.kmLocationGatewayManager.authTokenValid
                // Auth is re-sent when no token state is held, when its first flag is true, or
                // when the held token differs from the config token.
                if (valid == null || valid.first || valid.second != config.auth.authToken) {
                    manager.setKMAuth(config.auth.authToken, config.auth.appId, config.auth.serviceId)
                }
            }
            "userId" -> {
                manager.setKMUserId(config.auth.userId)
            }
        }
    }
}
