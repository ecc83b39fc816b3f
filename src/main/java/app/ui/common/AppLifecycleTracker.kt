/*
 * Tracks whether the app process is in the foreground or background by turning
 * ProcessLifecycleOwner's onStart and onStop events into AaModeSettings values. initialize
 * registers an internal callback that stores the latest value in currentState, which
 * isOnBackground and isOnForeground read. currentState stays FOREGROUND until initialize runs and
 * the first stop event arrives. Other callers register lambdas, and each lambda is wrapped in an
 * observer kept in callbacks so that unregister can detach it later. The LifecycleOwner overload
 * detaches the callback when that owner is destroyed.
 */
package app.ui.common

import android.content.Context
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import timber.log.Timber

object AppLifecycleTracker {
    private val callbacks = linkedMapOf<(AaModeSettings) -> Unit, LifecycleObserver>()
    private var currentState = AaModeSettings.FOREGROUND
    fun initialize() {
        registerProcessLifecycleCallback {
            Timber.d("ProcessLifecycle: $it")
            currentState = it
        }
    }

    val isOnBackground: Boolean get() =  currentState == AaModeSettings.BACKGROUND
    val isOnForeground: Boolean get() =  currentState == AaModeSettings.FOREGROUND

    private fun createObserver(callback: (AaModeSettings) -> Unit) = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) = callback(AaModeSettings.FOREGROUND)
        override fun onStop(owner: LifecycleOwner) = callback(AaModeSettings.BACKGROUND)
    }

    fun isSystemAnimationEnabled(context: Context): Boolean {
        // Reads the global animator duration scale and treats an unset value as 1, so animations
        // count as disabled only when the scale is exactly 0.
        return Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f
    }

    /**
     * 프로세스 생명주기 변경사항을 통지한다.
     *
     * 본 Api를 통해 통지되는 생명주기 변경사항은 리스너 해제를 명시적으로 해주어야 한다.
     */
    fun registerProcessLifecycleCallback(callback: (AaModeSettings) -> Unit) {
        val observer = createObserver(callback)
        // The observer is stored under the lambda as its key, so unregister must receive the same
        // lambda instance to find and remove it.
        callbacks[callback] = observer
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }

    fun unregisterProcessLifecycleCallback(callback: (AaModeSettings) -> Unit) {
        callbacks.remove(callback)?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
    }

    /**
     * 콜백 등록을 LifecycleOwner에게 위임한다.
     *
     * LifecycleOwner.onDestroy()에서 리스너가 해제되다.
     */
    fun registerProcessLifecycleCallback(lifecycleOwner: LifecycleOwner, callback: (AaModeSettings) -> Unit) {
        registerProcessLifecycleCallback(callback)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                unregisterProcessLifecycleCallback(callback)
            }
        })
    }
}
