/*
 * Connects the car owner screen's lifecycle to usage tracking and data refresh. onResume stores
 * the current time in lastResumeTime, and onPause reports the time since then as main-screen
 * usage, so the two callbacks work as a pair. onResume also requests a health check and then
 * reloads either everything, when isReloadRequired was set, or a fixed set of banner slots. The
 * MutableState fields come from the caller and are shared with it.
 */
package app.banner

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.analytics4.UsageEventSender
import androidx.compose.runtime.MutableState
import navi.health.popup.HealthCheckViewModel
import timber.log.Timber

/**
 * CarOwnerScreen 의 lifecycle observer.
 * 생명주기 로깅 + onPause 시 사용 시간 전송 + onResume 시 reload 트리거.
 */
class CarOwnerLifecycleObserver(
    private val healthCheckViewModel: HealthCheckViewModel,
    private val lastResumeTime: MutableState<Long>,
    private val isReloadRequired: MutableState<Boolean>,
    private val homeViewModel: HomeViewModel,
    private val usageEventSender: UsageEventSender,
) : DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        Timber.i("dev - CarOwnerScreen.onPause()")
        // Duration is the pause time minus the last resume stamp; for example, a resume at 10000
        // ms and a pause at 25000 ms sends 15000 ms.
        usageEventSender.sendUsage(
            type = UsageEventSender.DurationType.MAIN,
            duration = System.currentTimeMillis() - lastResumeTime.value,
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        Timber.i("dev - CarOwnerScreen.onResume()")

        // 헬스 체크 요청
        healthCheckViewModel.requestHealthCheck()

        lastResumeTime.value = System.currentTimeMillis()

        if (isReloadRequired.value) {
            // The flag is cleared before reloading, so one request causes one full reload, and
            // later resumes go back to the partial reload.
            isReloadRequired.value = false
            homeViewModel.reloadAll()
            Timber.i("CarOwnerScreen - reloadAll")
        } else {
            // onResume 부분 새로고침
            homeViewModel.reload(
                arrayOf(
                    BannerSlot.TOP_BANNER,
                    BannerSlot.CAR_INFO_BANNER,
                    BannerSlot.NEAR_ELECTRO_STATION,
                    BannerSlot.ELECTRO_SUBSIDY,
                    BannerSlot.FLOATING_BANNER,
                ),
            )
            Timber.i("CarOwnerScreen - reload partial")
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Timber.i("dev - CarOwnerScreen.onStart()")
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Timber.i("dev - CarOwnerScreen.onStop()")
    }
}
