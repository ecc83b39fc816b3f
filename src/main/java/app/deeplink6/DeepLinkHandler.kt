/*
 * Turns a JSON deep-link string into an ElectroDeepLink and opens the matching ElectroNavigator
 * screen. processDeepLink is the entry point and must run in a coroutine. It stops with a toast
 * when the device is offline, and opens the main page when the data is null. Otherwise it parses
 * the JSON with Gson and hands the result to processDeepLinkInternal, which picks a screen by
 * charger code first and then by page. The poiSearch and coordSearch pages work out a name, an
 * address and a WGS84 position before they open the main page with a search. Most missing fields
 * fall back to the main page, and exceptions other than cancellation are logged and swallowed.
 */
package app.deeplink6

import android.content.Context
import android.graphics.Point
import android.widget.Toast
import app.api3.ApiHandler.handleApi
import app.bootstrap.AppHolder
import com.google.gson.GsonBuilder
import deeplink.ElectroDeepLink
import electro.ElectroDeepLinkDto
import app.electro.nav.ElectroNavigator
import app.config.server.GeoPoint
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.ElectroLogger
import mapper.toElectroDeepLink
import app.navigation2.NaviVerticalStringIds
import app.destination.model.PoiDetail
import app.navi.search.PoiDetailLoader
import com.google.gson.reflect.TypeToken
import app.util2.DeviceUtils

object DeepLinkHandler : KoinComponent {
    /**
     * The subclass captures the generic type ElectroDeepLinkDto, so Gson gets a concrete Type to
     * deserialize into.
     */
    private class DeepLinkTypeToken : TypeToken<ElectroDeepLinkDto>()

    /**
     * A null result from Gson becomes null here, and processDeepLink then returns without
     * navigating. A JSON syntax error throws, and processDeepLink's generic catch logs it.
     */
    private fun parseDeepLink(data: String): ElectroDeepLink? {
        val gs = GsonBuilder().create()
        val token = DeepLinkTypeToken().type
        val result = gs.fromJson<ElectroDeepLinkDto>(data, token)
        return result?.toElectroDeepLink()
    }

    /**
     * The loader is resolved from Koin on first access, using the platform's default lazy mode,
     * and is then reused for every POI lookup.
     */
    private val service by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get<PoiDetailLoader>()
    }

    /**
     * Both x and y are required, and a missing one opens the main page instead. Two forms of the
     * point are built: a KATEC Point for reverse geocoding and a WGS84 GeoPoint for the
     * navigator's latitude and longitude.
     */
    private suspend fun handleCoordSearch(context: Context, electroDeepLink: ElectroDeepLink) {
        val name = electroDeepLink.keyword
        val x = electroDeepLink.x ?: return goToElectroMain(context)
        val y = electroDeepLink.y ?: return goToElectroMain(context)
        // Any coordinate type other than WGS84 is treated as KATEC
        val position = when (electroDeepLink.coordType?.lowercase()) {
            "wgs84" -> {
                AppHolder.delegate.location.wgs84ToKatec(x, y)
            }

            else -> {
                // For KATEC input, toInt truncates toward zero, so x = 312345.9 becomes 312345
                // here and in the katecToWgs84 call below.
                Point(x.toInt(), y.toInt())
            }
        }
        val geo = when (electroDeepLink.coordType?.lowercase()) {
            "wgs84" -> {
                GeoPoint(x, y)
            }

            else -> {
                AppHolder.delegate.location.katecToWgs84(x.toInt(), y.toInt())
            }
        }
        // A failed reverse geocode or a null fullAddress gives an empty address, not null, so the
        // search still opens.
        val paramAddr =
            AppHolder.delegate.location.reverseGeocode(position.x, position.y)?.fullAddress ?: ""
        ElectroNavigator.goToMainPageWithSearch(context, name, paramAddr, geo.latitude, geo.longitude)
    }

    private suspend fun handlePoiSearch(context: Context, electroDeepLink: ElectroDeepLink) {
        // Without an id there is nothing to look up, so the main page opens directly.
        val poiId = electroDeepLink.id ?: return goToElectroMain(context)
        handleApi(
            service(listOf(poiId)),
            { it: PoiDetail ->
                val poi = it.detailList.firstOrNull()?.info ?: return@handleApi
                val paramName = poi.name
                val x = poi.x
                val y = poi.y
                // POI coordinates are used as KATEC integers, both for the WGS84 conversion and
                // for the reverse geocode.
                val geo = AppHolder.delegate.location.katecToWgs84(x, y)
                val paramAddr =
                    AppHolder.delegate.location.reverseGeocode(x, y)?.fullAddress ?: ""
                ElectroNavigator.goToMainPageWithSearch(context, paramName, paramAddr, geo.latitude, geo.longitude)
            },
            {
                ElectroLogger.w("getPoiDetail error:${it.message}")
                goToElectroMain(context)
                true
            }
        )
    }

    private fun goToQrScan(context: Context) {
        ElectroNavigator.goToQrScanPage(context)
    }

    private fun goToCurrentLocation(context: Context) {
        ElectroNavigator.goToMainPageWithSearch(context, null, null, null, null)
    }

    private fun goToStationDetail(context: Context, electroDeepLink: ElectroDeepLink) {
        // A missing id returns without opening any page, unlike the other handlers, which fall
        // back to the main page.
        val id = electroDeepLink.id ?: return
        ElectroNavigator.goToStationDetailPageWithHome(context, id, true)
    }

    private fun goToElectroMain(context: Context) {
        ElectroNavigator.startElectroPage(context, isFromDeepLink = true)
    }

    private suspend fun processDeepLinkInternal(
        context: Context,
        electroDeepLink: ElectroDeepLink
    ) {
        ElectroLogger.w("startElectroPageWithDeepLink electroDeepLink:$electroDeepLink")
        // The code branch is tested first, so a link that carries both a code and a page goes to
        // the charger-code search and ignores the page.
        when {
            electroDeepLink.code != null -> {
                //chargerCode(충전기UID)가 파라미터로 넘어오면 메인에서 검색 주입
                ElectroNavigator.goToMainPageWithChargerCode(context, electroDeepLink.code)
            }

            electroDeepLink.page != null -> {
                // Page names must match exactly, including case, and any other value opens the
                // main page.
                when (electroDeepLink.page) {
                    "currentlocation" -> {
                        goToCurrentLocation(context)
                    }

                    "poiSearch" -> {
                        handlePoiSearch(context, electroDeepLink)
                    }

                    "stationDetail" -> {
                        goToStationDetail(context, electroDeepLink)
                    }

                    "qrcamera" -> {
                        goToQrScan(context)
                    }

                    "pick_status" -> {
                        electroDeepLink.id?.let { id ->
                            ElectroNavigator.startElectroPage(context, id)
                        } ?: goToElectroMain(context)
                    }

                    "coordSearch" -> {
                        handleCoordSearch(context, electroDeepLink)
                    }

                    else -> {
                        goToElectroMain(context)
                    }
                }
            }

            else -> {
                goToElectroMain(context)
            }
        }
    }

    suspend fun processDeepLink(context: Context, data: String?) {
        try {
            ElectroLogger.i("Electro processDeepLink data:$data")

            // The network check runs before parsing, so an offline link is dropped after the toast
            // and never retried here.
            if (DeviceUtils.isNetworkConnected(context).not()) {
                // The toast is shown on the main dispatcher, because this function may be called
                // from a background dispatcher.
                withContext(Dispatchers.Main.immediate) {
                    Toast.makeText(
                        context,
                        context.getString(NaviVerticalStringIds.navi_vertical_network_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }

            when (data) {
                null -> {
                    goToElectroMain(context)
                    return
                }

                else -> {
                    // Data that does not parse ends the call silently, with no fallback
                    // navigation.
                    val electroDeepLink = parseDeepLink(data) ?: return
                    processDeepLinkInternal(context, electroDeepLink)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still cancels and the generic catch below
            // does not absorb it.
            throw e
        } catch (e: Exception) {
            ElectroLogger.e("processDeepLink exception")
            ElectroLogger.e(e.stackTraceToString())
        }
    }
}
