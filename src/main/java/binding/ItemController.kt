package binding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * viewHolder onBind 시 콜백을 받아서 유효한 로직을 실행해줄 컨트롤러 클래스
 */
abstract class ItemController<T : ViewDataBinding, VM : BindingViewModel> : LifecycleObserver {

    /**
     * ViewHolder의 LifecycleOwner
     */
    lateinit var lifecycleOwner: LifecycleOwner
        private set

    /**
     * viewHolder 내부 binding 데이터
     */
    protected lateinit var binding: T

    /**
     * viewHolder item이 가지는 viewModel
     */
    private var viewModel: VM? = null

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
        // Unregisters once the holder lifecycle ends.
        lifecycle.removeObserver(this)
    }

    /**
     * viewHolder binding 시 콜백 수신, item layout resource를 inflate한 후 layout에 바인딩된 데이터와 현재 viewModel을
     * 사용자가 원하는 로직에 적절히 사용한다.
     */
    fun <B: ViewDataBinding, M: BindingViewModel> onBind(binding: B, viewModel: M?, lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
        // These casts are unchecked under erasure, so a wrong binding or viewModel type fails
        // later, where it is used as T or VM.
        @Suppress("UNCHECKED_CAST")
        this.binding = binding as T
        @Suppress("UNCHECKED_CAST")
        this.viewModel = viewModel as VM?
        lifecycle.apply {
            // Removing first keeps a single registration. Adding replays events up to the current
            // state, so onCreate runs again on each bind.
            removeObserver(this@ItemController)
            addObserver(this@ItemController)
        }
        onBind()
    }

    open fun onBind() {}

    open fun onItemClick(view: View, position: Int) {}
}
