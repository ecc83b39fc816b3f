package app.download

import app.payment4.FailureReport
import app.payment4.FareErrorLog
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.http.HttpRequest
import app.http.RequestType
import app.json.parseJsonObject
import java.io.IOException
import okhttp3.ResponseBody
import app.resume.ResumeRegistry
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.car3.KNGetUrlForGWServer
import app.car3.KNLog
import app.car3.SimulNavigator
import app.status2.ErrorType

/**
 * HTTP 응답을 처리하는 커스텀 [Callback] 구현체입니다.
 *
 * 이 클래스는 Retrofit 요청의 성공 및 실패 응답을 처리하는 핵심적인 로직을 담당합니다.
 * 주요 책임은 다음과 같습니다:
 * - 서버 응답 코드에 따른 에러 생성 및 처리
 * - 특정 HTTP 에러 코드(401, 502, 503, 504, 302) 발생 시 재시도 또는 재인증 로직 실행
 * - 표준 에러 및 비즈니스 로직 에러에 대한 로깅 및 보고
 * - 원본 요청(`HttpRequest`)에 설정된 최종 콜백을 호출하여 결과 전달
 * - 네트워크 실패 시 설정된 횟수만큼 요청 재시도
 *
 * @property request 원본 HTTP 요청 객체
 * @property url 재시도 시 사용될 원본 URL
 */
class ResponseCallback(
    val request: HttpRequest,
    val url: String
) : Callback<ResponseBody> {

    /**
     * 네트워크 수준의 실패(예: 타임아웃, 연결 끊김) 발생 시 호출됩니다.
     *
     * @param call 수행된 Retrofit [Call] 객체.
     * @param t 발생한 예외.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        var stackTraceString = ""
        for (trace in t.stackTrace) {
            stackTraceString += "$trace\n"
        }

        // A cancelled call ends here with no retry, no failure log and no callback to the caller.
        if (call.isCanceled)
            return

        // Counts 0 to 2 allow three retries. A 302 in onResponse resets the count, which restarts
        // this budget.
        if (request.retryCount < 3) {
            // 레트로핏 요청 실패시 retry count 횟수만큼 재시도한다.
            request.retryCount++
            HttpRequest.startRequest(request, url)
        } else {
            var errInfo: ErrorDetails = ErrorDetails("C020")
            val cause = t.cause
            if (cause != null) {
                errInfo = ErrorDetails("C020", "Network Request Failed - $cause")
            }

            // Failures of client-indicator requests are never added to the analytics log.
            if (!request.url.contains("client-indicator")) {
                // 각종 정보 수집 로깅 데이터 추가
                SimulNavigator.sharedAnalytixLogManager()?.addLog(
                    FailureReport(
                        t.toString(), request.url, SimulNavigator.sharedConnection()?.transId ?: ""
                    )
                )
            }

            request.callback?.invoke(null, errInfo)
        }
    }

    /**
     * 서버로부터 응답을 받았을 때 (오류 응답 포함) 호출됩니다.
     *
     * @param call 수행된 Retrofit [Call] 객체.
     * @param response 서버 응답을 담은 [Response] 객체.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

        var errInfo: ErrorDetails? = null
        var bizCall = true
        var retryCall = false

        // Any code other than 200, including other 2xx codes, is treated as an error and gets
        // errInfo.
        val code = response.code()
        if (code == 200) {
            // 정상 응답이나 enqueue 메쏘드에서 응답 데이터가 없는 경우
            if (response.body() == null) {
                SimulNavigator.sharedAnalytixLogManager()?.addLog(
                    FareErrorLog(
                        ErrorType.KNAbsRetrofitClientResponseNull, SimulNavigator.sharedConnection()?.transId ?: ""
                    )
                )
            }
        } else {

            val result: ByteArray?
            var error_code: String? = null
            var message: String? = null

            result = response.errorBody()?.bytes()
            if (result != null) {
                val errorJson = result.parseJsonObject()
                if (errorJson != null) {
                    error_code = errorJson.optString("error_code")
                    message = errorJson.optString("message", "")
                }
            } else {
                SimulNavigator.sharedAnalytixLogManager()?.addLog(
                    FareErrorLog(
                        ErrorType.KNAbsRetrofitClientResponseNull, SimulNavigator.sharedConnection()?.transId ?: ""
                    )
                )
            }

            // optString never returns null, so any parseable JSON error body goes through
            // ErrorFactory, with an empty code if the field is absent. Otherwise the status is
            // reported, e.g. "Network Request Failed - 500".
            if (error_code != null) {
                errInfo = ErrorFactory.errorWithCode(error_code, message ?: "")
            } else {
                errInfo = ErrorDetails("C020", "Network Request Failed - ${response.code()}")
            }
        }

        when (response.code()) {
            401 -> {
                // A 401 from the login endpoint itself goes to the caller instead of starting
                // another login.
                if (request.url != KNGetUrlForGWServer("api/v2/sdk-login")) {
                    if (!ResumeRegistry.resumeFlag.get()) {
                        ResumeRegistry.resumePending()
                    }

                    // The request restarts once login calls back, whatever its result. The caller
                    // gets nothing now, and the body is closed below.
                    SimulNavigator.certification?.login { result ->
                        KNLog("==> 재인증 후 재요청")
                        HttpRequest.startRequest(request, url)
                    }

                    retryCall = false
                    bizCall = false
                } else {
                    retryCall = false
                    bizCall = true
                }
            }
            502, 503, 504 -> {
                // Only packet requests retry on 502, 503 or 504. Other types report the error at
                // once.
                if (request.requestType == RequestType.KNHttpRequestType_Packet) {
                    retryCall = true
                }
                bizCall = true
            }
            302 -> {
                val location = response.headers().get("location")
                if (location == null || location.isEmpty()) {
                    retryCall = false
                } else {
                    // The redirect replaces request.url and starts a fresh retry budget at zero.
                    request.url = location
                    request.retryCount = 0
                    retryCall = true
                }
                bizCall = true
            }
        }

        // Once the budget is used up, a retryable code falls through and the caller receives the
        // error.
        if (retryCall && request.retryCount < 3) {
            request.retryCount++
            HttpRequest.startRequest(request, url)
        } else {

            if (errInfo != null && !request.url.contains("client-indicator")) {
                // 각종 정보 수집 로깅 데이터 추가
                SimulNavigator.sharedAnalytixLogManager()?.addLog(
                    FailureReport(
                        "$errInfo - ${errInfo.msg}}", request.url, SimulNavigator.sharedConnection()?.transId ?: ""
                    )
                )
            }

            if (bizCall) {
                val cb = request.callback
                try {
                    // Reading the body can throw IOException, in which case the caller gets C020
                    // instead. The body is closed on every path.
                    cb?.invoke(response.body()?.bytes(), errInfo)
                } catch (e: IOException) {
                    cb?.invoke(null, ErrorDetails("C020", "Network Request Failed"))
                } finally {
                    response.body()?.close()
                }
            } else {
                response.body()?.close()
            }
        }
    }
}
