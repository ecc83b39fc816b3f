/*
 * Handles TiaraABRuntimeException subtypes; each implementation chooses its own response.
 */
package error.handling

import com.kakao.tiara.ab.error.exception.TiaraABRuntimeException

interface ExceptionHandler {
    fun <T : TiaraABRuntimeException> handle(exception: T)
}
