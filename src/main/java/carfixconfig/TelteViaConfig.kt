package carfixconfig

import android.content.Context
import app.torravan.ApiContainer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import teltevia.TelteViaDeepLink

/**
 * Opens the at-home maintenance pages through the shared page API.
 */
class TelteViaConfig : TelteViaDeepLink.Delegate, KoinComponent {
    private val apiContainer by inject<ApiContainer>()

    override fun showCarOwnerWebView(context: Context, url: String) {
        apiContainer.pageApi.moveWebView(context, url)
    }
}
