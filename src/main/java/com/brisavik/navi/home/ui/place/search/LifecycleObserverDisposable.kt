/*
 * Undoes a lifecycle observer registration when a Compose disposable effect is disposed, by
 * removing the observer from the owner's lifecycle.
 */
package com.brisavik.navi.home.ui.place.search

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: LifecycleResumeDestroyObserver
) :
    DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }
}
