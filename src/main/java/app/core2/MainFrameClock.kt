package app.core2

import androidx.compose.runtime.MonotonicFrameClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 주요 기능
- `withFrameNanos`: 16ms 딜레이를 가진 프레임 콜백을 메인 디스패처에서 실행합니다.
 */
internal object MainFrameClock : MonotonicFrameClock {
    override suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R {
        return withContext(Dispatchers.Main) {
              // The fixed 16 ms wait stands in for one frame at about 60 Hz. The timestamp is read
              // after the wait, on the main thread.
              delay(16L)
              onFrame(System.nanoTime())
        }
    }

}
