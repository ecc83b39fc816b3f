/*
 * Tears down the screen's setup when the composition effect is disposed: it releases the map
 * binder if one is held, removes the back-press callback and stops observing the lifecycle.
 */
package parking.home.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleEventObserver
import androidx.compose.runtime.DisposableEffectResult
import app.map.bridge.MapBinder
import kotlin.jvm.internal.Ref

class LifecycleDisposable(
    private val binderRef: Ref.ObjectRef<MapBinder?>,
    private val backCallback: BackPressCallback,
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        // The ref is read at dispose time, so a binder stored after creation is still released.
        binderRef.element?.release()
        backCallback.remove()
        owner.lifecycle.removeObserver(observer)
    }
}
