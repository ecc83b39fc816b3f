package com.kakao.i.http

import com.kakao.i.TelteVio
import com.kakao.i.message.ExceptionBody
import com.kakao.i.message.RequestBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/*
 * The tasks that TelteVioClient runs for its down channel (the long-lived instructions request),
 * its ping and its connectivity check, and the small helpers it calls.
 */

internal val stackTraceFormatter: (StackTraceElement) -> CharSequence = { "\n\tat $it" }

/**
 * Runs after the client has seen no request or response for the configured time (milliseconds,
 * like the client's other timeouts), and closes the down channel; the next send opens it again.
 */
internal suspend fun idleDisconnectTask(client: TelteVioClient) {
    delay(TelteVio.getConfig().downChannelConnectionTimeout)
    TelteVioClient.Logger.d("no traffic for %sms, close the down channel", TelteVio.getConfig().downChannelConnectionTimeout)
    client.disconnect()
}

/** Opens the down channel if it is not wanted yet, and waits until it is connected. */
internal suspend fun connectivityProbeTask(client: TelteVioClient) {
    client.connect()
    while (!client.isConnected) {
        delay(100)
    }
}

/** Watches the probe: logs when the down channel is still not connected after 3000 ms. */
internal suspend fun connectivityTimeoutTask(client: TelteVioClient) {
    withTimeoutOrNull(3000) {
        while (!client.isConnected) {
            delay(100)
        }
    } ?: TelteVioClient.Logger.w("down channel not connected within 3000ms, %s", TelteVioClient.statusInfo)
}

/**
 * Checks every PING_INTERVAL that the server can still be reached, and opens the down channel
 * anew when it cannot.
 */
internal suspend fun pingTask(client: TelteVioClient, currentId: String) {
    while (currentCoroutineContext().isActive) {
        delay(TelteVioClient.PING_INTERVAL)
        val reachable = runCatching { client.checkReachable() }.getOrDefault(false)
        TelteVioClient.Logger.d("%s ping, reachable? %s", currentId, reachable)
        if (!reachable) {
            client.reconnect("ping failed $currentId")
            return
        }
    }
}

/**
 * Holds the instructions request open and hands each part the server sends to processResponse.
 * When the stream ends or fails it connects again after retryInterval, which doubles up to
 * MAX_RETRY_INTERVAL and goes back to MIN_RETRY_INTERVAL once connected. It blocks its thread
 * until the channel is no longer wanted or its job is cancelled.
 */
internal fun downChannelRun(
    currentId: String,
    client: TelteVioClient,
    request: Request,
    callback: TelteVioClient.RequestCallback,
    scope: CoroutineScope
) {
    while (scope.isActive && client.needConnect) {
        try {
            client.connectClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("$currentId down channel refused, code ${response.code}")
                }
                TelteVioClient.Logger.i("%s down channel connected", currentId)
                client.isConnected = true
                client.retryInterval = TelteVioClient.MIN_RETRY_INTERVAL
                TelteVioClient.statusInfo.snapshotAndReset()
                callback.onResponse(response)
                client.processResponse(response)
            }
        } catch (e: TelteVioClient.ServerErrorException) {
            TelteVioClient.statusInfo.recordError(e)
            callback.onReceiveException(e.body)
        } catch (e: Exception) {
            if (!scope.isActive) break
            TelteVioClient.Logger.w(e, "%s down channel failed", currentId)
            TelteVioClient.statusInfo.recordError(e)
            callback.onError(e)
        } finally {
            client.isConnected = false
        }
        if (!scope.isActive || !client.needConnect) break
        Thread.sleep(client.retryInterval)
        client.retryInterval = minOf(client.retryInterval * 2, TelteVioClient.MAX_RETRY_INTERVAL)
    }
    TelteVioClient.Logger.i("%s down channel closed", currentId)
    callback.onComplete()
}

/** Hands each result of a plain send on to its caller's callback, logging the failures. */
internal class ExecutionCallback(
    private val callback: TelteVioClient.RequestCallback,
    private val requestBody: RequestBody,
    private val client: TelteVioClient
) : TelteVioClient.RequestCallback {

    override fun onResponse(response: Response) = callback.onResponse(response)

    override fun onReceiveException(exceptionBody: ExceptionBody) {
        TelteVioClient.Logger.w("%s answered with %s", requestBody.event.header.tag, exceptionBody.rawMessage)
        callback.onReceiveException(exceptionBody)
    }

    override fun onComplete() = callback.onComplete()

    override fun onError(e: Exception) {
        TelteVioClient.Logger.w(e, "%s failed, connected? %s", requestBody.event.header.tag, client.isConnected)
        callback.onError(e)
    }
}
