package app.home.bottomsheet

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 하단 시트 top banner에서 쓰는 주기 실행과 화면 재개 시 동작을 모아 둡니다.
 */
internal object HomeBottomsheetTopBannerContent {
    // 크기의 4분의 1을 돌려줍니다.
    val quarterOffset: (Int) -> Int = { it / 4 }

    // 버튼 역할을 semantics에 지정합니다.
    val buttonRoleSemantics: SemanticsPropertyReceiver.() -> Unit = { role = Role.Button }

    /**
     * Runs action on every ON_RESUME of owner. Disposing the returned handle cancels timerJob and
     * removes the observer. This function never starts timerJob itself.
     */
    fun autoScrollOnResume(
        owner: LifecycleOwner,
        action: State<() -> Unit>,
        timerJob: MutableState<Job?>,
    ): DisposableEffectResult {
        val observer = ResumeLaunchObserver(action)
        owner.lifecycle.addObserver(observer)
        return JobCancelHandle(owner, observer, timerJob)
    }

    internal class PeriodicAction(
        private val count: Int,
        private val delayMillis: Long,
        private val owner: LifecycleOwner,
        private val action: State<() -> Unit>,
        private val reloadAction: State<() -> Unit>,
    ) {
        // delayMillis마다 action을 count번 실행한 뒤 reloadAction을 한 번 실행합니다.
        // 두 동작 모두 RESUMED 상태일 때만 호출됩니다.
        suspend fun run() {
            var savedIndex = 0
            while (true) {
                // The loop ends only when the coroutine is cancelled at delay. For example, count
                // 3 and delay 5000 give action at 5, 10 and 15 s, then reload right after the 15 s
                // call with no delay, then action again at 20 s.
                if (savedIndex < count) {
                    delay(delayMillis)
                    if (owner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        latestAction(action).invoke()
                    }
                    // The index advances even when the owner is not RESUMED, so skipped ticks are
                    // dropped and not replayed later.
                    savedIndex++
                } else {
                    if (owner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        latestReloadAction(reloadAction).invoke()
                    }
                    savedIndex = 0
                }
            }
        }
    }

    private class ResumeLaunchObserver(
        private val action: State<() -> Unit>,
    ) : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            owner.lifecycleScope.launch {
                latestAction(action).invoke()
            }
        }
    }

    private class JobCancelHandle(
        private val lifecycleOwner: LifecycleOwner,
        private val observer: ResumeLaunchObserver,
        private val timerJob: MutableState<Job?>,
    ) : DisposableEffectResult {
        override fun dispose() {
            getTimerJob(timerJob)?.cancel()
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
