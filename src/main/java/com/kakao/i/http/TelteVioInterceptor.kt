/*
 * No-op base for TelteVioClient.Interceptor: every callback returns Unit, so subclasses override
 * only the events they need.
 */
package com.kakao.i.http

import androidx.annotation.Keep
import com.kakao.i.message.ExceptionBody
import com.kakao.i.message.RequestBody
import com.kakao.i.message.ResponseBody
import okhttp3.Request
import okhttp3.Response

@Keep
abstract class TelteVioInterceptor : TelteVioClient.Interceptor {
    override fun onRequest(request: Request?, requestBody: RequestBody?) = Unit
    override fun onResponse(request: Request?, response: Response?) = Unit
    override fun onError(request: Request?, e: Exception?) = Unit
    override fun onReceiveInstruction(request: Request?, responseBody: ResponseBody?) = Unit
    override fun onReceiveException(request: Request?, exceptionBody: ExceptionBody?) = Unit
    override fun onReceiveBinaryStream(request: Request?, length: Int) = Unit
    override fun onComplete(request: Request?) = Unit
}
