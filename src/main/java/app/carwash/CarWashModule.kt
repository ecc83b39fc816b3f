/*
 * Car wash feature hook: the host registers a delegate through initialize, and moveMainPage passes
 * the context and URL to it to show a web view.
 */
package app.carwash

import android.content.Context
import org.koin.core.module.Module

object CarWashModule {

    fun getKoinModule(): List<Module> = listOf()

    lateinit var delegate: CarWashDelegate
        private set

    interface CarWashDelegate {
        fun showCarOwnerWebView(context: Context, url: String)
    }

    fun initialize(delegate: CarWashDelegate) {
        this.delegate = delegate
    }

    fun processPushMessage(context: Context, payload: String) {
    }

    fun actionClickNotification(context: Context, payload: String) {

    }

    /**
     * Call initialize first, because reading the unset lateinit delegate throws
     * UninitializedPropertyAccessException.
     */
    fun moveMainPage(context: Context, url: String) {
        delegate.showCarOwnerWebView(context, url)
    }

    const val verticalCode = "CAR_WASH"
    const val deepLinkHost = "car_wash"
}
