package binding

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * viewHolder onBind 시 콜백을 받아서 유효한 로직을 실행해줄 ViewModel 클래스
 */
abstract class BindingViewModel: LifecycleObserver {

    /**
     * ViewHolder의 LifecycleOwner
     */
    lateinit var lifecycleOwner: LifecycleOwner
        private set

    /**
     * 현재 lifeCycleOwner의 lifecycle
     */
    val lifecycle: Lifecycle
        get() = lifecycleOwner.lifecycle

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        // Unregisters once the holder lifecycle ends, so a recycled holder does not keep notifying
        // it.
        lifecycle.removeObserver(this)
    }

    /**
     * viewHolder binding 시 콜백 수신, item layout resource를 inflate한 후 layout에 바인딩된 데이터와 현재 viewModel을
     * 사용자가 원하는 로직에 적절히 사용한다.
     */
    fun onBind(context: Context, initData: Any?, lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
        // Removing first keeps a single registration. Adding replays events up to the current
        // state, so onCreate runs on each bind.
        lifecycle.apply {
            removeObserver(this@BindingViewModel)
            addObserver(this@BindingViewModel)
        }
        onBind(context, initData)
    }

    open fun onBind(context: Context, initData: Any?) {}
}
