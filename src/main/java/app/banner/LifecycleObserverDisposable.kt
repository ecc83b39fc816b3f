/*
 * Returned from a Compose DisposableEffect, so leaving the composition removes the
 * CarOwnerLifecycleObserver from the owner's lifecycle and stops its pause and resume callbacks.
 */
package app.banner

import androidx.compose.runtime.DisposableEffectResult

/**
 * LifecycleOwner의 lifecycle에서 DefaultLifecycleObserver를 제거하는 간단한 Disposable.
 */
class LifecycleObserverDisposable(
    private val owner: androidx.lifecycle.LifecycleOwner,
    private val observer: CarOwnerLifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() { owner.lifecycle.removeObserver(observer) }
}
