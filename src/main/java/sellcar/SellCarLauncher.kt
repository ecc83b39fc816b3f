/*
 * Forwards main-page navigation to a host-supplied delegate, so initialize must run before
 * moveMainPage.
 */
package sellcar

import android.content.Context
import org.koin.core.module.Module

object SellCarLauncher {
    /**
     * Reading this before initialize throws UninitializedPropertyAccessException; only initialize
     * can assign it.
     */
    lateinit var delegate: SellCarDelegate
        private set

    fun initialize(delegate: SellCarDelegate) {
        this.delegate = delegate
    }

    fun moveMainPage(
        context: Context,
        url: String
    ) {
        delegate.showCarOwnerWebView(context, url)
    }

    fun processPushMessage(context: Context, payload: String) {
    }

    fun actionClickNotification(context: Context, payload: String) {
    }

    /**
     * A getter, so each access builds a new empty list.
     */
    val koinModule: List<Module>
        get() = emptyList()

    const val verticalCode: String = "SELLCAR"

    const val deepLinkHost: String = "sellcar"

    interface SellCarDelegate {
        fun showCarOwnerWebView(context: Context, url: String)
    }
}
