/*
 * Declares one contract for turning exceptions into VerticalApiException; callers always get a
 * non-null result, whatever Throwable they pass.
 */
package app.vertical.bridge

import com.brisavik.navi.vertical.common.exception.VerticalApiException

interface ApiExceptionParser {
    /**
     * 원시 예외를 VerticalApiException으로 파싱
     */
    fun parseException(throwable: Throwable): VerticalApiException
}
