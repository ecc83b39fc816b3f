package parking.home.ui

import com.brisavik.navi.vertical.common.exception.VerticalApiException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 에러 시 continuation을 false로 재개하고 처리 완료(true)를 반환하는 핸들러
 */
internal fun errorFalseHandler(continuation: CancellableContinuation<Boolean>, e: VerticalApiException): Boolean {
    // Resumes the waiting caller with false; resuming the same continuation a second time throws.
    continuation.resume(false)
    return true
}
