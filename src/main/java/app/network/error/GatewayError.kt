/*
 * Parses the error body of a failed Retrofit HTTP response into a VerificationError with Gson,
 * returning null when the response or its error body is missing.
 */
package app.network.error

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.HttpException

fun HttpException.getGatewayError(): VerificationError? {
    val errorBody = response()?.errorBody()
    return if (errorBody != null) {
        Gson().fromJson<VerificationError>(
            errorBody.string(),
            object : TypeToken<VerificationError>() {}.type
        )
    } else {
        null
    }
}
