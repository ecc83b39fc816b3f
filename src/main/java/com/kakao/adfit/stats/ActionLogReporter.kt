/*
 * Builds JSON reports of per-ad-unit action counts and posts them to a stats endpoint. report
 * drops logs dated today, empty logs and logs with a negative count, then builds the payload. When
 * connected it sends the payload at once; otherwise a ConnectivityReceiver retries on connectivity
 * broadcasts. A shared AtomicInteger makes the payload go out at most once. Requests are not
 * cached and are not retried.
 */
package com.kakao.adfit.stats

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import com.kakao.adfit.loader.ImageLoaderProvider
import com.android.volley.Response
import com.android.volley.VolleyError
import com.kakao.adfit.core.AdIdInfo
import com.kakao.adfit.core.AdIdProvider
import com.kakao.adfit.core.AdLog
import com.kakao.adfit.core.NetworkStatus
import com.kakao.adfit.core.UrlOpener
import com.kakao.adfit.errors.ErrorReporter
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.kakao.adfit.request.BodyRequest
import com.android.volley.toolbox.HttpHeaderParser
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

internal class ActionLogReporter(
    private val context: Context
) {

    companion object {
        private const val ACTION_LOG_URL = "https://stats.example/sdk/sal"
    }

    /**
     * Defaults are evaluated only when their arguments are omitted, and the SDK ID default may
     * create and store a new ID. The d object holds reqid, adid, sdkid and dataList, with one
     * entry per ad unit carrying the log date and actionId/value pairs.
     */
    fun buildPayload(
        log: ActionReport,
        sdkType: String = "android",
        sdkVersion: String = log.sdkVersion,
        reqId: String = UUID.randomUUID().toString(),
        sdkId: String = UrlOpener.getSdkId(context),
        adIdInfo: AdIdInfo = AdIdProvider.getInfo(context)
    ): JSONObject {
        return JSONObject()
            .put("sdk_type", sdkType)
            .put("sdk_version", sdkVersion)
            .put("d", JSONObject().apply {
                put("reqid", reqId)
                // When tracking is limited, null is put, which leaves adid out of the JSON.
                put("adid", if (adIdInfo.limited) null else adIdInfo.adId)
                put("sdkid", sdkId)
                put("dataList", JSONArray().apply {
                    for ((adUnitId, actionValues) in log.data.toMapByAdUnitId()) {
                        put(JSONObject().apply {
                            put("date", log.date)
                            put("adUnitId", adUnitId)
                            put("actionList", JSONArray().apply {
                                for ((actionId, value) in actionValues) {
                                    put(JSONObject().apply {
                                        put("actionId", actionId)
                                        // report has already rejected logs whose toInt value is
                                        // negative.
                                        put("value", value.toInt())
                                    })
                                }
                            })
                        })
                    }
                })
            })
    }

    fun report(log: ActionReport) {
        if (log.date.isToday() || log.data.isEmpty()) {
            return  // 전송하지 않는다.
        }

        for ((_, actions) in log.data) {
            // One negative converted value drops the whole log; an error is reported and nothing
            // is sent.
            if (actions.toInt() < 0) {  // value overflow
                ErrorReporter.report(RuntimeException("Action value overflow."))
                return
            }
        }

        val payload = buildPayload(log)
        // When offline, the receiver is registered on the main looper. tryReport is then called
        // once directly, to cover a connection that came up before registration.
        if (NetworkStatus.isConnected(context)) {
            send(payload)
        } else {
            val counter = AtomicInteger(0)
            val receiver = ConnectivityReceiver(counter, this, payload)
            val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(receiver, intentFilter, null, Handler(Looper.getMainLooper()))
            receiver.tryReport(context)
        }
    }

    private fun send(data: JSONObject) {
        ImageLoaderProvider.getInstance(context).add(
            ActionLogRequest(
                ACTION_LOG_URL,
                data.toString()
            )
        )
    }

    private class ActionLogRequest(
        url: String,
        data: String
    ) : BodyRequest<ByteArray>(
        1, // POST
        url,
        data,
        { onSuccess() },
        { error ->
            onError(error)
        }
    ) {

        init {
            // Each request gets one 15-second attempt: 0 retries and a backoff multiplier of 1.0.
            setShouldCache(false)
            setRetryPolicy(
                DefaultRetryPolicy(
                    15 * DateUtils.SECOND_IN_MILLIS.toInt(),
                    0, 1.0f
                )
            )
        }

        override fun parseNetworkResponse(
            response: NetworkResponse
        ): Response<ByteArray> {
            return Response.success(
                response.data,
                HttpHeaderParser.parseCacheHeaders(response)
            )
        }

        companion object {

            private fun onSuccess() {
                AdLog.info("Action log is reported.")
            }

            private fun onError(error: VolleyError) {
                AdLog.error("Failed to send action log data: $error")
            }

        }
    }

    private class ConnectivityReceiver(
        private val counter: AtomicInteger,
        private val reporter: ActionLogReporter,
        private val payload: JSONObject
    ) : BroadcastReceiver() {

        /**
         * getAndIncrement runs only while connected, and only the caller that sees 0 sends. The
         * direct call and later broadcasts therefore send the payload at most once.
         */
        fun tryReport(context: Context) {
            if (NetworkStatus.isConnected(context)
                && counter.getAndIncrement() == 0
            ) {
                reporter.send(payload)
                unregister(context)
            }
        }

        /**
         * Any exception, such as the receiver no longer being registered, is ignored.
         */
        private fun unregister(context: Context) {
            try {
                context.unregisterReceiver(this)
            } catch (e: Exception) {
                // ignored
            }
        }

        /**
         * Once the payload has been sent, a broadcast only unregisters. Until then the receiver
         * stays registered and retries on each broadcast.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (counter.get() > 0) {
                unregister(context)
                return
            }
            tryReport(context)
        }
    }

}
