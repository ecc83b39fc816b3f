/*
 * Keeps one device's SDK login state and gets an auth token from the gateway server by POSTing
 * JSON that describes the app and device. requestLogin uses two flags under the instance lock so
 * logins never overlap. A call made while a login is running only marks that another login is
 * needed and returns without using its callback. When the running response arrives, the request is
 * restarted instead of reported. login wraps its callback in AuthCallback, which also resumes
 * requests held in ResumeRegistry. tokenAuth fetches a token for one certification status, stores
 * it, hands it to the GPS manager and returns the transaction id.
 */
package app.auth2

import android.app.Application
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.car3.KNGetUUID
import app.car3.KNGetUrlForGWServer
import app.car3.KNLog
import app.car3.SimulNavigator
import app.certification.CertificationStatus
import app.dispatch.DispatcherPools
import app.download.RequestFactory
import app.error2.ErrorDetails
import app.http.HttpRequest
import app.json.parseJsonObject
import app.resume.ResumeRegistry
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.model.SdkIdentifier
import com.kakao.sdk.common.util.Utility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class LoginSession(val application: Application, val appKey: String, val clientVersion: String, var csId:String?, val appUserId:String?) {

    /**
     * Computed once at construction and sent as the device id on every login.
     */
    val uuid: String = KNGetUUID(application.baseContext)

    /**
     * Written by both login and token-auth responses, whichever arrives last. optString gives an
     * empty string, not null, when the key is absent.
     */
    var authToken: String? = null
        private set

    var referrer: String? = null

    /**
     * True from the moment a login request is built until its response is handled. Read and
     * written only under the instance lock.
     */
    private var loginInProgress = false

    /**
     * Set when requestLogin is called while a login is running. The next response then triggers a
     * new request instead of being reported.
     */
    private var needsReauth = false

    fun login(callback: ((ErrorDetails?) -> Unit)?) {
        val authCallback = AuthCallback(callback)
        requestLogin(authCallback)
    }

    fun requestLogin(callback: ((ErrorDetails?) -> Unit)?) {

        // The response lambda locks the same LoginSession, because this inside a lambda still
        // refers to the enclosing instance. Flag checks and updates therefore never interleave.
        synchronized(this) {
            if (loginInProgress) {
                needsReauth = true
                return
            }

            loginInProgress = true

            val params = JSONObject()

            params.put("app_key", appKey)
            params.put("client_version", clientVersion)
            params.put("sdk_version", "24051702")
            params.put("package_name", application.packageName)

            val knNavi = SimulNavigator
            val context = knNavi.appContext
            params.put("ka", Utility.getKAHeader(context, KakaoSdk.Type.KOTLIN, SdkIdentifier(String.format(" navisdk/%s", "1.10.3-rt04-hotfix02"))))
            // org.json removes a key when put is given null, so a null csId, appUserId or referrer
            // is left out of the body.
            params.put("cs_id", csId)
            params.put("app_user_id", appUserId)
            params.put("referrer", referrer)

            val deviceInfo = JSONObject()
            // The device type comes from the navigator's carInterface flag, which is read at
            // request time.
            deviceInfo.put("device", if (knNavi.carInterface) "IVI" else "SmartPhone")
            deviceInfo.put("id", uuid)
            deviceInfo.put("model", Build.MODEL)
            deviceInfo.put("os", "Android")
            deviceInfo.put("os_version", Build.VERSION.SDK_INT)

            params.put("device_info", deviceInfo)

            // Runs on whatever thread HttpRequest delivers results on, and re-enters the instance
            // lock before touching the flags.
            val authCallback: (ByteArray?, ErrorDetails?) -> Unit = { aData: ByteArray?, aError: ErrorDetails? ->
                synchronized(this) {

                    // 진행 중에 들어온 로그인 요청이 있으면 다시 인증
                    if (needsReauth) {
                        KNLog("새로운 인증 필요")
                        // Both flags are cleared before the recursive call so the guard at the top
                        // lets the new request through. The pending response, success or error, is
                        // discarded and the first caller's callback is reused.
                        loginInProgress = false
                        needsReauth = false
                        requestLogin(callback)
                    } else if (aError != null) {
                        loginInProgress = false
                        // The flag is cleared before the post, so a new login can start before the
                        // caller sees the error.
                        Handler(Looper.getMainLooper()).post {callback?.invoke(aError)}
                    } else {

                        // If aData is null or does not parse, authToken keeps its old value, yet
                        // the callback below still reports success.
                        val json = aData?.parseJsonObject()
                        json?.let {
                            authToken = it.optString("sdk_auth_token")
                        }

                        loginInProgress = false
                        // Success is invoked directly on the response thread while the lock is
                        // still held, unlike the error path.
                        callback?.invoke(null)
                    }
                }
            }

            val rqFactory = RequestFactory.create(KNGetUrlForGWServer("api/v2/sdk-login"), params, authCallback)
            HttpRequest.startRequest(rqFactory, "POST", isStopped = false)
        }
    }

    /**
     * Resumes every pending request (ResumeRegistry.resumeByKey(null)) for every result, then passes success
     * directly and errors via the main looper.
     */
    class AuthCallback(val callback: ((ErrorDetails?) -> Unit)?)

            : (ErrorDetails?) -> Unit {

        /**
         * Lets an AuthCallback be passed wherever a (ErrorDetails?) -> Unit is expected, which is
         * how login hands it to requestLogin.
         */
        override operator fun invoke(p1: ErrorDetails?) { onResult(p1) }

        fun onResult(aError: ErrorDetails?) {
            val r = ResumeRegistry.resumeFlag
            // A new scope is launched on each result and not awaited, so the caller's callback may
            // run before resuming finishes.
            CoroutineScope(DispatcherPools.NetworkDispatchers.bufferedDispatcher).launch { ResumeRegistry.resumeByKey(null) }
            if (aError == null) {
                callback?.invoke(null)
            } else {
                // 메인 스레드에서 콜백 호출
                Handler(Looper.getMainLooper()).post {invokeCallback(callback, aError)}
            }
        }

        private fun invokeCallback(callback: ((ErrorDetails?) -> Unit)?, aData: ErrorDetails?) {
            callback?.invoke(aData)
        }
    }

    fun tokenAuth(aStatus: CertificationStatus, callback: ((ErrorDetails?, String?) -> Unit)?) {
        synchronized(this) {
            // The when covers every status, so each one maps to a path segment. For example,
            // Safety builds the URL for api/v2/token-auth/safety.
            val path = when (aStatus) {
                CertificationStatus.KNCertificationStatus_Guide -> "route"
                CertificationStatus.KNCertificationStatus_Safety -> "safety"
                CertificationStatus.KNCertificationStatus_Trace -> "trace"
                CertificationStatus.KNCertificationStatus_None -> "none"
            }
            // Only the caller identifiers are sent, with no app key or device info. Null values
            // drop out as in requestLogin.
            val params = JSONObject()
            params.put("cs_id", csId)
            params.put("app_user_id", appUserId)
            params.put("referrer", referrer)

            KNLog("TOKEN AUTH($path) : $params")

            val url = KNGetUrlForGWServer(String.format("%s/%s", "api/v2/token-auth", path))

            // The login flags are not touched here, so a token auth can run while a login is in
            // progress.
            val authCallback: (ByteArray?, ErrorDetails?) -> Unit = { aData: ByteArray?, aError: ErrorDetails? ->
                synchronized(this) {
                    if (aError != null) {
                        KNLog("TOKEN AUTH - aError($aError)")
                        Handler(Looper.getMainLooper()).post {callback?.invoke(aError, null)}
                    } else {
                        KNLog("TOKEN AUTH - success")
                        val json = aData?.let { aData.parseJsonObject() }
                        var transId: String? = null
                        json?.let {
                            // Overwrites the token that login stored, then pushes it to the shared
                            // GPS manager if one exists.
                            authToken = it.optString("sdk_auth_token")

                            val gps = SimulNavigator.sharedGpsManager()
                            gps?.setAuthToken(authToken)

                            // transId stays null when the body is missing or does not parse, and
                            // the callback still gets no error.
                            transId = json.optString("trans_id")
                        }

                        // Both outcomes are posted to the main looper, so the callback always runs
                        // on the main thread.
                        Handler(Looper.getMainLooper()).post {callback?.invoke(null, transId)}
                    }
                }

            }
            HttpRequest.startPost(RequestFactory.create(url, params, authCallback))
        }


    }


}
