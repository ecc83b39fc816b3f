/*
 * Maps a throwable to user-facing error text. Both getDefaultMessage overloads pass a string
 * lookup, from a Context or a ResourceProvider, to one private mapper, so either source gives the
 * same result for the same exception.
 */
package app.error3

import android.content.Context
import app.resources.provider.ResourceProvider
import app.resources2.StringIds
import com.kakao.t.library.core.util.exception.GatewayException
import java.io.FileNotFoundException
import java.io.IOException

/**
 * FileNotFoundException must be tested before IOException, its superclass, or it would get the
 * network-check text.
 */
private fun Throwable.errorMessage(
    getMessage: (resId: Int) -> String,
    showGatewayMessage: Boolean,
): String = when (this) {
    is FileNotFoundException -> getMessage(StringIds.base_error_common)
    is IOException -> getMessage(StringIds.base_network_check_detail)
    is GatewayException -> {
        // Blank or suppressed gateway text falls back to the common text plus both codes, e.g.
        // httpCode 500 and code 7 give "… (500-7)".
        if (showGatewayMessage && message.isNotBlank()) {
            message
        } else {
            "${getMessage(StringIds.base_error_common)} ($httpCode-$code)"
        }
    }
    else -> getMessage(StringIds.base_error_common)
}

fun Throwable.getDefaultMessage(
    context: Context,
    showGatewayMessage: Boolean = true,
): String = errorMessage(context::getString, showGatewayMessage)

fun Throwable.getDefaultMessage(
    resourceProvider: ResourceProvider,
    showGatewayMessage: Boolean = true,
): String = errorMessage(resourceProvider::getString, showGatewayMessage)
