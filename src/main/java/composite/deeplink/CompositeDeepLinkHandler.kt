/*
 * Opens a composite page from a deep-link JSON string. processDeepLink checks the network first.
 * When offline it shows a short error toast on the main dispatcher and stops. Otherwise
 * parseDeepLink turns the string into a CompositeDeepLink, and startCompositePageWithDeepLink
 * passes matching arguments to CompositePageNavigator based on the subtype. Exceptions thrown
 * anywhere in these steps are logged inside processDeepLink and not rethrown.
 */
package composite.deeplink

import android.content.Context
import android.widget.Toast
import app.bootstrap.KoinProvider
import app.deeplink4.toCompositeDeepLink
import app.logging5.AppLogger
import app.navigation2.NaviVerticalStringIds
import app.place3.CompositePageArgs
import app.util2.DeviceUtils
import com.google.gson.GsonBuilder
import com.brisavik.navi.vertical.composite.app.deeplink.mapper.CompositeDeepLinkDeserializer
import deeplink.CompositeDeepLink
import app.composite.navigation.CompositePageNavigator
import deeplink.CompositeDeepLinkModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import page.PageInfo
import app.place.PlaceType

internal object CompositeDeepLinkHandler : KoinProvider {
    private fun parseDeepLink(compositeStringData: String): CompositeDeepLink? {
        // A new Gson instance is built on each call, with CompositeDeepLinkDeserializer handling
        // the model and the type token supplying the target type. Malformed JSON throws, and
        // processDeepLink catches it. A null model makes the safe call return null instead of
        // mapping.
        return GsonBuilder()
            .registerTypeAdapter(CompositeDeepLinkModel::class.java, CompositeDeepLinkDeserializer())
            .create()
            .fromJson<CompositeDeepLinkModel>(
                compositeStringData,
                CompositeDeepLinkTypeToken().type,
            )?.toCompositeDeepLink()
    }

    private fun handleEmptyData(context: Context) {
        // 데이터가 없으면 아무 작업도 하지 않음
    }

    private fun startCompositePageWithDeepLink(
        context: Context,
        compositeDeepLink: CompositeDeepLink,
    ) {
        AppLogger.w("startCompositePageWithDeepLink compositeDeepLink:$compositeDeepLink")

        // This when has branches for PoiDetail and ProductDetail only, so any other value logs and
        // opens nothing.
        when (compositeDeepLink) {
            is CompositeDeepLink.PoiDetail -> {
                // The place type is resolved once and used for both defaultPlaceType and PageInfo,
                // so the two always agree.
                val placeType = PlaceType.get(compositeDeepLink.placeType)
                CompositePageNavigator.startCompositePage(
                    context = context,
                    params = CompositePageArgs.PlaceNavArgs(
                        placeId = compositeDeepLink.placeId,
                        defaultPlaceType = placeType,
                        packageId = compositeDeepLink.packageId,
                        pageInfo = PageInfo.from(placeType, true),
                    ),
                )
            }
            is CompositeDeepLink.ProductDetail -> {
                CompositePageNavigator.startCompositePage(
                    context = context,
                    params = CompositePageArgs.ProductDetailNavigation(
                        productId = compositeDeepLink.packageId,
                        verticalCode = compositeDeepLink.verticalCode,
                    ),
                )
            }
        }
    }

    suspend fun processDeepLink(
        context: Context,
        deepLinkData: String?,
    ) {
        try {
            AppLogger.i("Composite processDeepLink data:$deepLinkData")
            if (!DeviceUtils.isNetworkConnected(context)) {
                // Toast needs the main thread. Main.immediate runs the block directly when the
                // caller is already on main, instead of dispatching it later.
                withContext(Dispatchers.Main.immediate) {
                    Toast.makeText(
                        context,
                        context.getString(NaviVerticalStringIds.navi_vertical_network_error),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
                // When offline, nothing is parsed or navigated.
                return
            }

            when (deepLinkData) {
                // Only null takes this branch. An empty or blank string is not null and goes to
                // parsing.
                null -> handleEmptyData(context)
                else -> {
                    // A null parse result ends the call without a message.
                    val compositeDeepLink = parseDeepLink(deepLinkData) ?: return
                    startCompositePageWithDeepLink(
                        context = context,
                        compositeDeepLink = compositeDeepLink,
                    )
                }
            }
        } catch (e: Exception) {
            // Both parse failures and navigation failures end up here.
            AppLogger.e("processDeepLink exception")
            e.printStackTrace()
            AppLogger.e(e)
        }
    }
}
