/*
 * Implements the sell-car delegate by resolving an ApiContainer lazily through Koin and passing
 * each web view request to its pageApi with an empty title.
 */
package app.carowner3

import android.content.Context
import app.torravan.ApiContainer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import sellcar.SellCarLauncher.SellCarDelegate

class CarOwnerNavigator : SellCarDelegate, KoinComponent {
    private val pageApi by inject<ApiContainer>()

    override fun showCarOwnerWebView(context: Context, url: String) {
        pageApi.pageApi.moveWebView(context, url, title = "")
    }
}
