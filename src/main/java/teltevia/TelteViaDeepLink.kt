/*
 * Gives a deep-link entry point. initialize stores a Delegate, and moveMainPage forwards the
 * context and URL to it to show a web view. The object adds no Koin modules and ignores
 * notification and push payloads.
 */
package teltevia

import android.content.Context
import org.koin.core.module.Module

object TelteViaDeepLink {
    interface Delegate {
        fun showCarOwnerWebView(
            context: Context,
            url: String
        )
    }

    /**
     * Calling moveMainPage before initialize throws UninitializedPropertyAccessException.
     */
    lateinit var delegate: Delegate
        private set

    const val verticalCode = "CAR_FIX"

    const val deepLinkHost = "car_fix"

    val koinModule: List<Module>
        get() = emptyList()

    fun initialize(delegate: Delegate) {
        this.delegate = delegate
    }

    fun moveMainPage(context: Context, url: String) = delegate.showCarOwnerWebView(context, url)

    fun actionClickNotification(context: Context, payload: String) {}

    fun processPushMessage(context: Context, payload: String) {}
}
