/*
 * Builds usage statistic records and posts them as JSON to a collection endpoint, filling in app,
 * service, user and device identifiers. The app id and service info are cached in Favor under
 * "APP_ID" and the SERVICE_* keys; when missing, they are fetched from the app server and written
 * back. createStat is the entry point: it resolves the app id, then the service info, then the
 * model name, assembles a Stat, sends it and returns it. The work runs on defaultDispatcher, and
 * network errors in these steps are logged rather than thrown.
 */
package com.kakao.i.app.repository

import android.os.Build
import app.collect.CollectApi
import com.google.gson.Gson
import com.kakao.i.TelteVio
import com.kakao.i.TelteVioAuth
import com.kakao.i.appserver.AppApi
import com.kakao.i.appserver.request.Action
import com.kakao.i.appserver.request.Agent
import com.kakao.i.appserver.request.Common
import com.kakao.i.appserver.request.Id
import com.kakao.i.appserver.request.Page
import com.kakao.i.appserver.request.Specific
import com.kakao.i.appserver.request.SpecificAction
import com.kakao.i.appserver.request.SpecificId
import com.kakao.i.appserver.request.Stat
import com.kakao.i.kapi.TelteVioAuthenticator
import com.kakao.i.system.Favor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import java.util.Locale
import kotlin.text.Regex

class MoaiRepository(
    private val favor: Favor,
    private val api: AppApi,
    private val moaiApi: CollectApi,
    private val telteVioAuth: TelteVioAuth,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    companion object {
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaTypeOrNull()
    }

    /**
     * Created on first use, which happens only in the non-anonymous branch of fetchAppId.
     */
    private val authenticator by lazy { TelteVioAuthenticator.with(TelteVio.getKakaoSdkPhase()) }

    private suspend fun getAppIdOrFetch(): Long {
        return withContext(defaultDispatcher) {
            var appId = favor.get("APP_ID", 0L)
            // Zero means no usable id is cached. A failed fetch also yields and stores 0, so later
            // calls retry until a non-zero id is saved.
            if (appId == 0L) {
                appId = fetchAppId()
            }
            return@withContext appId
        }
    }

    private fun getModelName(): String {
        // Each whitespace character becomes one hyphen before uppercasing, e.g. "Pixel 7 Pro"
        // becomes "PIXEL-7-PRO".
        return Build.MODEL.replace(Regex("\\s"), "-").uppercase(Locale.getDefault())
    }

    private suspend fun fetchServiceInfo(): ServiceInfo {
        return withContext(defaultDispatcher) {
            with(ServiceInfo.createFromFavor(favor)) {
                // The cached values are used only when complete; otherwise they are fetched from
                // the server.
                if (!isIncomplete()) {
                    return@withContext this
                }
            }
            return@withContext refreshServiceInfo()
        }
    }

    suspend fun refreshServiceInfo(): ServiceInfo {
        withContext(defaultDispatcher) {
            try {
                val response = api.getAiService().await()

                with(response) {
                    // Only non-null response fields overwrite stored values, so absent fields keep
                    // whatever Favor already holds.
                    name?.let {
                        Timber.tag("MoaiRepository").d("serviceName : $it")
                        favor.set("SERVICE_NAME", it)
                    }
                    id?.let {
                        Timber.tag("MoaiRepository").d("serviceId : $it")
                        favor.set("SERVICE_ID", it)
                    }
                    displayName?.let {
                        Timber.tag("MoaiRepository").d("displayName : $it")
                        favor.set("SERVICE_DISPLAY_NAME", it)
                    }
                }
            } catch (e: Exception) {
                Timber.tag("MoaiRepository").e(e)
            }
        }
        // The result is read back from Favor rather than from the response, so after a failed call
        // it holds the old cached values, which may still be incomplete.
        return ServiceInfo.createFromFavor(favor)
    }

    private suspend fun sendStat(stat: Stat): Any? {
        return withContext(defaultDispatcher) {
            val json = Gson().toJson(stat)
            Timber.tag("MoaiRepository").d(json)
            val body = json.toRequestBody(JSON_MEDIA_TYPE)
            try {
                // "real" and "internal" phases report to prod, every other phase to dev
                val phase = TelteVio.getTelteVioPhaseName()
                if (phase == "real" || phase == "internal") {
                    moaiApi.sendPhase("prod", body)
                } else {
                    moaiApi.sendPhase("dev", body)
                }
            } catch (e: Exception) {
                Timber.tag("MoaiRepository").e(e)
                // Gives the catch branch a value, so the result is the sendPhase result on success
                // and Unit on failure.
                Unit
            }
        }
    }

    private fun getAiId(): String {
        // Returns an empty string when no AIID has been stored.
        return favor.get("AIID", "")
    }

    suspend fun createStat(
        pagePackage: String,
        pageType: String,
        pageName: String,
        type: String,
        name: String? = null,
        value: String? = null
    ): Stat {
        return withContext(defaultDispatcher) {
            // These lookups run one after another, and each may make its own network call on a
            // cache miss.
            val appId = getAppIdOrFetch()
            val serviceInfo = fetchServiceInfo()
            val modelName = getModelName()
            val stat = Stat(
                common = Common(
                    packageName = pagePackage,
                    serviceName = serviceInfo.name,
                    displayName = serviceInfo.displayName
                ),
                action = Action(
                    type = type,
                    name = name.orEmpty(),
                    kind = value
                ),
                page = Page(
                    id = pageType,
                    referrer = pageName
                ),
                id = Id(
                    appId = appId.toString(),
                    appUserId = telteVioAuth.getAppUserId().toString(),
                    serviceId = serviceInfo.id
                ),
                specific = Specific(
                    id = SpecificId(
                        aiid = getAiId()
                    ),
                    action = null
                ),
                agent = Agent(
                    deviceModel = modelName
                )
            )
            // Delivery errors are logged inside sendStat, so the stat is returned whether or not
            // it was sent.
            sendStat(stat)
            return@withContext stat
        }
    }

    private suspend fun fetchAppId(): Long {
        // Stays 0 if there is no access token, no client id in the response, or an exception
        // occurs.
        var appId = 0L
        withContext(defaultDispatcher) {
            try {
                if (telteVioAuth.isAnonymousUser()) {
                    // Anonymous users take the app id from the xoauth client id of their token
                    Timber.tag("MoaiRepository").d("fetchAppId - anonymousUser")
                    telteVioAuth.getAccessToken()?.let { accessToken ->
                        val response = api.getXOAuthAccessTokenInfo(accessToken).await()
                        response.service?.metaData?.xoauth?.clientId?.let {
                            // A non-numeric client id makes toLong throw; the catch below logs it
                            // and skips writing APP_ID.
                            appId = it.toLong()
                        }
                    }
                } else {
                    Timber.tag("MoaiRepository").d("fetchAppId - kakaoUser")
                    TelteVio.getAccessToken()?.let { accessToken ->
                        appId = authenticator.getAppUserId(accessToken).await()
                    }
                }
                Timber.tag("MoaiRepository").d("appId : $appId")
                // A value of 0 is stored too, and getAppIdOrFetch treats it as missing on the next
                // call.
                favor.set("APP_ID", appId)
            } catch (e: Exception) {
                Timber.tag("MoaiRepository").e(e)
            }
        }
        return appId
    }
}
