package app.api2

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Activity의 Lifecycle 이벤트를 관찰하여, 다른 화면을 보고 돌아와 재개될 때
 * navigator의 차 정보 처리를 다시 실행하는 클래스입니다.
 *
 * @property appApi AppApiImpl 인스턴스
 * @property activity 관찰 대상이 되는 AppCompatActivity
 * @property navigator 차 정보 처리를 위한 CarInfoNavigator 인스턴스
 * @constructor Lifecycle 관찰자를 생성합니다
 */
internal class ResumeObserver(
    private val appApi: AppApiImpl,
    private val activity: AppCompatActivity,
    private val navigator: CarInfoNavigator
) : LifecycleObserver {
    /** 다른 화면을 보고 돌아왔는지 여부 */
    var isMoveOtherScreen = false

    /**
     * 액티비티가 일시 중지될 때 호출됩니다.
     * 다른 화면으로 이동했을 가능성이 있음을 기록합니다.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Any pause arms the check for the next resume.
        isMoveOtherScreen = true
    }

    /**
     * 액티비티가 다시 재개될 때 호출됩니다.
     * 다른 화면을 보고 돌아왔다면 차 정보 확인 로직을 실행하고 관찰자를 제거합니다.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // A resume with no pause before it, such as one delivered when the observer is first
        // added, is skipped.
        if (isMoveOtherScreen) {
            isMoveOtherScreen = false
            // Main.immediate runs in place when already on the main thread. The work belongs to
            // verticalScope, not to the activity.
            appApi.verticalScope.launch(Dispatchers.Main.immediate) {
                navigator.handleCarSelection(activity)
            }
            // The observer removes itself, so the car selection runs at most once per
            // registration.
            activity.lifecycle.removeObserver(this)
        }
    }
}
