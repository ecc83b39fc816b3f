/*
 * Forwards lifecycle resume and destroy events to two callbacks; each callback starts a coroutine
 * and returns its Job, which this observer ignores rather than awaiting or cancelling.
 */
package com.brisavik.navi.home.ui.place.search

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

class LifecycleResumeDestroyObserver(
    private val onResumeCallback: () -> Job,
    private val onDestroyCallback: () -> Job
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        onDestroyCallback()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        onResumeCallback()
    }
}
