/*
 * Requests a pre-route from the API and returns it as a Result, turning every Exception into a
 * failed Result that holds an NPPreRouteException. HTTP errors keep the server's error code and
 * message, while other exceptions become an unknown error.
 */
package app.drive.usecase

import app.beehive.dto.ErrorResp
import app.common3.PreRouteApi
import app.error.createNPError
import app.error.createUnknownError
import app.route2.PreRouteRequest
import app.route2.PreRouteV2
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import retrofit2.HttpException
import retrofit2.Retrofit
import timber.log.Timber

class PreRouteUseCase(
    private val routeSearchRepository: PreRouteApi,
    private val retrofit: Retrofit
) {
    suspend operator fun invoke(reqParam: PreRouteRequest): Result<PreRouteV2?> {
        return runCatching {
            routeSearchRepository.preRouteV2(reqParam)
        }.recoverCatching { e ->
            when (e) {
                is HttpException -> {
                    // The error body is parsed into ErrorResp with the injected Retrofit's
                    // converter; if parsing throws, recoverCatching returns that exception as the
                    // failure instead.
                    val errorBody = e.response()?.errorBody()
                    val errorResp: ErrorResp? = if (errorBody != null) {
                        retrofit.responseBodyConverter<ErrorResp>(
                            ErrorResp::class.java,
                            ErrorResp::class.java.annotations
                        ).convert(errorBody)
                    } else {
                        null
                    }
                    Timber.e("getPreRoute HttpException code = ${errorResp?.errorCode}, message = ${errorResp?.message ?: "서버에러 메시지 없음"}")
                    // With no error body every argument is null; the error code is passed as both
                    // of the first two arguments.
                    throw NPException.NPPreRouteException(createNPError(errorResp?.errorCode, errorResp?.errorCode, errorResp?.message))
                }
                is Exception -> {
                    Timber.e("getPreRoute Not HttpException message = ${e.message ?: "메시지 없음"}")
                    throw NPException.NPPreRouteException(createUnknownError())
                }
                else -> throw e
            }
        }
    }
}
