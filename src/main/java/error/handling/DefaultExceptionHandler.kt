package error.handling

import com.kakao.tiara.ab.error.exception.TiaraABRuntimeException

/**
 * Default exception handler that acts as a no-op
 */
public class DefaultExceptionHandler : ExceptionHandler {
    /**
     * Every exception passed in is dropped without logging or rethrowing.
     */
    override fun <T : TiaraABRuntimeException> handle(exception: T) {
        // Do nothing
    }
}
