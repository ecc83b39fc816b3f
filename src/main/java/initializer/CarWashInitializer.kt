package initializer

import android.content.Context
import app.carwash.CarWashModule
import app.torravan.ApiContainer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Opens the car wash pages through the shared page API.
 */
class CarWashInitializer : CarWashModule.CarWashDelegate, KoinComponent {
    private val apiContainer by inject<ApiContainer>()

    override fun showCarOwnerWebView(context: Context, url: String) {
        apiContainer.pageApi.moveWebView(context, url)
    }
}
