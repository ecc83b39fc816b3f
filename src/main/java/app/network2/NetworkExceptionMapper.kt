/*
 * Maps Retrofit HTTP failures to domain exceptions by status code, returning every other throwable
 * unchanged. Code 500 gets a generic localized message, and other non-503 codes use the parsed
 * JSON error body when there is one. The Gson adapter and the Context come from Koin, so Koin must
 * be started before these run.
 */
package app.network2

import android.content.Context
import app.koin2.KoinHolder
import app.resources2.StringIds
import com.google.gson.TypeAdapter
import com.kakao.t.library.core.util.exception.GatewayException
import com.kakao.t.library.network.dto.ErrorDto
import com.kakao.t.library.network.exception.ServiceUnavailableException
import retrofit2.HttpException

/**
 * Resolved lazily on first access, which happens in getGatewayError.
 */
private val errorAdapter: TypeAdapter<ErrorDto> by KoinHolder.getKoin().inject()

fun Throwable.mapNetworkException(): Throwable {
    return when (this) {
        is HttpException -> {
            when (code()) {
                503 -> {
                    ServiceUnavailableException()
                }
                500 -> {
                    // This path never reads the response body, so the slot the else branch fills
                    // with the body's code gets a fixed -1.
                    GatewayException(
                        code(),
                        -1,
                        KoinHolder.getKoin().get<Context>().getString(StringIds.base_error_common)
                    )
                }
                else -> {
                    // A 404 whose body parses gives GatewayException(404, dto.code, dto.message);
                    // no body or a null parse returns the original HttpException.
                    this.getGatewayError()?.let {
                        GatewayException(code(), it.code, it.message)
                    } ?: this
                }
            }
        }
        else -> this
    }
}

fun HttpException.getGatewayError(): ErrorDto? {
    // string() consumes the OkHttp body, which can be read only once, so a second call on the same
    // exception cannot re-parse it.
    return response()?.errorBody()?.let { body ->
        errorAdapter.fromJson(body.string())
    }
}
