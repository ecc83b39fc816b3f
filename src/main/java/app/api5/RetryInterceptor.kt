/*
 * Retries OkHttp calls that fail with 401, 502, 503, 504 or an exception. intercept sends the
 * request once through attemptRequest, which sorts the outcome into a RetryResult subtype. If that
 * result asks for a retry, retryRequest rebuilds the request with headerRefreshAction and calls
 * itself until a result no longer asks or the count limit is hit. The last result is then turned
 * back into a Response, or its stored exception is thrown.
 */
package app.api5

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import java.net.HttpURLConnection
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class RetryInterceptor(
	/**
	 * 일반 오류(502, 503, 504, 예외) 발생 시 재시도 여부
	 */
	val needRetryGeneralError: Boolean = true,

	/**
	 * 토큰 갱신을 수행후 true or false 를 반환
	 */
	private val tokenRefreshAction: (suspend () -> Boolean)? = null,

	/**
	 * 재시도 요청을 보내기위한 OkHttp Request.Builder 갱신
	 */
	private val headerRefreshAction: (Request.Builder) -> Unit,
): Interceptor {

	companion object {
		/**
		 * Checked per retryRequest call: the first retry enters with 0, so counts 1 and 2 send
		 * requests and count 3 returns. That gives at most three network attempts in all.
		 */
		private const val RETRY_MAX_COUNT = 3
	}

	override fun intercept(chain: Interceptor.Chain): Response {

		val firstTryResponseWrapper = attemptRequest(
			chain,
			chain.request(),
			needRetryGeneralError
		)

		return if (firstTryResponseWrapper.needRetry()) {
			retryRequest(firstTryResponseWrapper, chain, 0, needRetryGeneralError).extractResponse()
		} else {
			firstTryResponseWrapper.extractResponse()
		}
	}

	private tailrec fun retryRequest(
		beforeRespWrapper: RetryResult,
		chain: Interceptor.Chain,
		currentRetryCount: Int,
		needRetryGeneralError: Boolean,
	): RetryResult {
		val retryCount = currentRetryCount + 1

		Timber.e("ApiRequest retry Count : : ${retryCount}/${RETRY_MAX_COUNT}")
		FirebaseCrashlytics.getInstance().log("ApiRequest retry Count : ${retryCount}/${RETRY_MAX_COUNT}")

		// The result returned here is not closed, so the caller gets the last error response or
		// exception.
		if (retryCount >= RETRY_MAX_COUNT) {
			return beforeRespWrapper
		}

		// The earlier response is closed before proceed is called again so its connection is
		// released.
		beforeRespWrapper.closeResponse()

		// Built from the original request each time, so header changes do not pile up across
		// retries.
		val retryRequest = chain.request().newBuilder()
		headerRefreshAction( retryRequest )
		val respWrapper = attemptRequest(
			chain,
			retryRequest.build(),
			needRetryGeneralError
		)

		if (respWrapper.needRetry().not()) {
			return respWrapper
		} else {
			return retryRequest(respWrapper, chain, retryCount, needRetryGeneralError)
		}
	}

	private sealed class RetryResult(private val response: Response?) {

		/**
		 * For a 401, needRetryGeneralError holds the token refresh result, not the constructor
		 * flag, so a 401 is retried only after a successful refresh.
		 */
		fun needRetry(): Boolean {
			return when (this) {
				is BadGatewayResult -> needRetryGeneralError
				is ServiceUnavailableResult -> needRetryGeneralError
				is GatewayTimeoutResult -> needRetryGeneralError
				is ExpiredTokenResult -> needRetryGeneralError
				is IoExceptionResult -> needRetryGeneralError
				is ExceptionResult -> needRetryGeneralError
				else -> false
			}
		}

		/**
		 * Exception results rethrow their stored exception. A result with neither a response nor
		 * an exception ends in a bare IOException.
		 */
		fun extractResponse(): Response {
			return if (this is IoExceptionResult) {
				throw ioException
			} else if (this is ExceptionResult) {
				throw exception
			} else {
				response ?: throw java.io.IOException()
			}
		}

		fun closeResponse() {
			response?.close()
		}

		class SuccessResult(resp: Response) : RetryResult(resp)

		class OtherResponseResult(resp: Response) : RetryResult(resp)

		class BadGatewayResult(resp: Response, val needRetryGeneralError: Boolean) :
			RetryResult(resp)

		class ServiceUnavailableResult(resp: Response, val needRetryGeneralError: Boolean) :
			RetryResult(resp)

		class GatewayTimeoutResult(resp: Response, val needRetryGeneralError: Boolean) :
			RetryResult(resp)

		class ExpiredTokenResult(resp: Response, val needRetryGeneralError: Boolean) :
			RetryResult(resp)

		class IoExceptionResult(val ioException: IOException, val needRetryGeneralError: Boolean) :
			RetryResult(null)

		class ExceptionResult(val exception: Exception, val needRetryGeneralError: Boolean) :
			RetryResult(null)
	}

	private fun attemptRequest(
		chain: Interceptor.Chain,
		request: Request,
		needRetryGeneralError: Boolean,
	): RetryResult {
		return try {
			val response = chain.proceed(request)
			// Any 2xx status ends the loop with the response as it is.
			if (response.isSuccessful) {
				RetryResult.SuccessResult(response)
			} else {
				// 오류 응답이면 응답 코드에 따라 재시도 여부 결정

				when (response.code) {
					HttpURLConnection.HTTP_UNAUTHORIZED -> {
						Timber.e("ApiRequest EXPIRED_TOKEN : Auto Refresh!!")

						var result = false
						tokenRefreshAction?.let {
							// Blocks the OkHttp worker thread until the suspend refresh finishes.
							// With no action set, result stays false and the 401 is not retried.
							runBlocking {
								result = tokenRefreshAction.invoke()
							}
						}

						Timber.e("ApiRequest EXPIRED_TOKEN : Auto Refresh result : ${result}")

						RetryResult.ExpiredTokenResult(response, result)
					}

					HttpURLConnection.HTTP_BAD_GATEWAY -> {
//						 로깅
						logHttpError(response)

						RetryResult.BadGatewayResult(response, needRetryGeneralError)
					}

					HttpURLConnection.HTTP_UNAVAILABLE -> {
//						 로깅
						logHttpError(response)

						RetryResult.ServiceUnavailableResult(response, needRetryGeneralError)
					}

					HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> {
//						 로깅
						logHttpError(response)

						RetryResult.GatewayTimeoutResult(response, needRetryGeneralError)
					}

					else -> RetryResult.OtherResponseResult(response)
				}
			}
		} catch (e: IOException) {
			Timber.e(e)
			FirebaseCrashlytics.getInstance().log("ApiRequest io exception : ${e.message}")
			RetryResult.IoExceptionResult(e, needRetryGeneralError)
		} catch (e: Exception) {
			Timber.e(e)
			FirebaseCrashlytics.getInstance().log("ApiRequest exception : ${e.message}")
			// Non-IO exceptions are wrapped so intercept only throws IOException.
			RetryResult.ExceptionResult(IOException(e), needRetryGeneralError)
		}
	}

	/**
	 * Called only for 502, 503 and 504; maps the code to a label for the Crashlytics log.
	 */
	private fun logHttpError(response: Response) {
		val THE_STATUS = when (response.code) {
			401 -> "Token Expired"
			502 -> "Bad Gateway"
			503 -> "Service Unavailable"
			504 -> "Gateway Timeout"
			else -> "Unknown"
		}

		FirebaseCrashlytics.getInstance().log("ApiRetryIntercept Error : $THE_STATUS")
	}

}
