package parking.home.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleEventObserver as e0_2
import androidx.compose.runtime.DisposableEffectResult as Disposable2
import app.map.bridge.MapBinder
import kotlin.jvm.internal.Ref

class LifecycleDisposable(
    private val binderRef: Ref.ObjectRef<MapBinder?>,
    private val backCallback: BackPressCallback,
    private val owner: LifecycleOwner,
    private val observer: e0_2
) : Disposable2 {
    override fun dispose() {
        // Release is skipped when the ref holds no binder.
        binderRef.element?.release()
        backCallback.remove()
        // After removal, this observer gets no more lifecycle callbacks.
        owner.lifecycle.removeObserver(observer)
    }
}
