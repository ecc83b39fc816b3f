/*
 * Handles an incoming deep-link string and opens the parking page. It first shows a network-error
 * toast and returns if the device is offline. Otherwise it posts an empty parking event, parses
 * the JSON into a DTO with a custom deserializer, and maps it to a DeepLink. Invalid JSON falls
 * back to opening the page without a deep link. Other exceptions are logged and swallowed, but
 * cancellation is rethrown.
 */
package tordavik

import android.content.Context
import android.widget.Toast
import app.parking.deeplink.DeepLink
import app.events.EventBus
import app.events.Tag2 as ParkingEvent
import app.navigation2.NaviVerticalStringIds
import app.navigation7.Destination2 as ParkingDeepLinkDto
import app.parking6.toTordaVik
import app.util2.DeviceUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.brisavik.navi.vertical.parking.context.app.deeplink.mapper.TordaVikDeserializer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import parking.log.ParkingLogger
import parking.navigation.ParkingNavigator

object TordaVikHandler {
    /**
     * Builds a fresh Gson on each call with the deserializer registered for the DTO type.
     * JsonParseException is left to the caller, and a null DTO yields null.
     */
    private fun parseDeepLink(data: String): DeepLink? {
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(ParkingDeepLinkDto::class.java, TordaVikDeserializer())
            .create()
        val destination = gson.fromJson<ParkingDeepLinkDto>(data, TordaVikTypeToken().type)

        return destination?.toTordaVik()
    }

    suspend fun processDeepLink(context: Context, data: String?) {
        try {
            ParkingLogger.i("Parking processDeepLink data:${data}")

            if (!DeviceUtils.isNetworkConnected(context)) {
                // Toasts must be shown on the main thread; immediate skips the re-dispatch when
                // the caller is already there.
                withContext(Dispatchers.Main.immediate) {
                    Toast.makeText(
                        context,
                        context.getString(NaviVerticalStringIds.navi_vertical_network_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                return
            }

            // Posted whenever the device is online, whether or not data is null, and before any
            // navigation.
            EventBus.post(ParkingEvent.Empty)

            if (data != null) {
                // Only JsonParseException becomes null; other failures from parsing or mapping
                // reach the outer catch, and then no page is opened.
                val parsed = try { parseDeepLink(data) } catch (e: JsonParseException) { null }
                when (parsed) {
                    // Unparseable data is logged and reported, but the user still lands on the
                    // parking page.
                    null -> {
                        ParkingLogger.i("Parking processDeepLink error data:${data}")
                        ParkingLogger.report(RuntimeException("Parking processDeepLink error"))
                        ParkingNavigator.startParkingPage(context)
                    }
                    else -> {
                        ParkingNavigator.startParkingPage(context, deepLink = parsed)
                    }
                }
            }
            else {
                ParkingNavigator.startParkingPage(context)
            }
        } catch (e: Exception) {
            // Rethrowing keeps the caller's coroutine cancellation from being swallowed by the
            // generic catch.
            if (e is CancellationException) throw e
            ParkingLogger.e("processDeepLink exception: $e")
            e.printStackTrace()
            ParkingLogger.e(e)
        }
    }
}
