/*
 * Maps the server flavor reported by AppHolder's delegate to base URLs, and builds the web root
 * from the configured web domain.
 */
package app.bootstrap

import app.config.server.AppConfig
import app.config5.Environment2

object ServerUrls {

    /**
     * Computed on every read, so reading before AppHolder.initialize throws on the lateinit
     * delegate.
     */
    val CAROWNER_URL: String
        get() =
            when (AppHolder.delegate.app.getServerFlavorType()) {
                // The when has no else branch, so a new Environment2 value stops compilation until
                // it is added here and in SERVICE_URL.
                Environment2.ALPHA -> "https://alpha-carowner.dev.example"
                Environment2.SANDBOX -> "https://carowner-sandbox.dev.example"
                Environment2.REAL -> "https://carowner.example"
            }

    val SERVICE_URL: String
        get() =
            when (AppHolder.delegate.app.getServerFlavorType()) {
                Environment2.ALPHA -> "https://service.dev.example"
                Environment2.SANDBOX -> "https://service-sandbox.dev.example"
                Environment2.REAL -> "https://service.example"
            }

    object Web {
        object Main {
            /**
             * The main web server, from the environment's web domain; callers append the page id.
             */
            val baseUrl: String
                get() = AppConfig.WEB_SERVER_DOMAIN + "/"
        }
    }
}
