package navi.drive.view

import androidx.compose.runtime.State

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import kotlin.math.ceil
import kotlin.math.roundToInt

abstract class ProgressTimer2 {
    abstract val progress: State<Float>  // 추상 프로퍼티로 정의

    /**
     * 진행 애니메이션 수행
     * @param durationMillis 진행 주기(ms)
     * @param startProgress 시작 진행도 (0~1)
     * @param onProgress 진행 업데이트 콜백(progress 값 전달)
     */
    protected suspend fun animateProgress(
        durationMillis: Int,
        startProgress: Float,
        onProgress: (Float) -> Unit
    ) = withContext(Dispatchers.Default) {
        // 60 steps per second, rounded up. For example, 3000 ms gives 180 steps of about 16.7 ms, and
        // the last value is 180 × 16.67 / 3000 = 1.0.
        val totalSteps = ceil(durationMillis * 60.0 / 1000).toInt()
        val progressStepMillis = (1000.0 / 60)
        var currentStep = (totalSteps * startProgress).roundToInt()
        while (currentStep <= totalSteps) {
            onProgress((currentStep * progressStepMillis / durationMillis).toFloat().coerceAtMost(1f))
            // Truncated to 16 ms per step.
            delay(progressStepMillis.toLong())
            currentStep++
        }
    }
}
