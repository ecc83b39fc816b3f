/*
 * Base activity that sets up a transparent status bar with dark icons in onCreate and logs each
 * lifecycle step with the class name and instance hash. It records the time of the latest resume.
 * It also offers a composable that shows Loading while the subclass view model reports progress.
 */
package com.brisavik.navi.vertical.biz.presentation.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import vertical.common.compose.Loading
import app.logging4.AppLogger
import app.navigation2.UnpaidScreenResultLauncher
import app.navigation2.unpaidScreenResultLauncher
import org.koin.core.component.KoinComponent
import app.toast.applyStatusBarIconBlack
import app.toast.updateStatusBarTransparent
import app.viewmodel.BaseViewModel

abstract class TelriToBaseActivity : AppCompatActivity(), KoinComponent {
    private val unpaidScreenResultLauncher: UnpaidScreenResultLauncher = unpaidScreenResultLauncher()
    /**
     * Subclasses supply this; its progress LiveData is what observeState watches to decide whether
     * Loading is drawn.
     */
    protected abstract val viewModel: BaseViewModel

    @Composable
    private fun observe() {
        observeState()
    }

    @Composable
    private fun observeState() {
        // The initial value false keeps Loading hidden until progress first emits true.
        val progress by viewModel.progress.observeAsState(false)
        if (progress) {
            Loading()
        }
    }

    /**
     * Wall-clock milliseconds of the most recent onResume; stays 0 until the first resume.
     */
    private var lastResumeTime = 0L

    /**
     * Runs from onCreate right after super.onCreate; subclasses may override it to keep or replace
     * the transparent bar and black icons.
     */
    protected open fun setupStatusBar() {
        updateStatusBarTransparent()
        window.applyStatusBarIconBlack()
    }

    private fun logLifecycle(step: String) {
        // The hash code tells apart two live instances of the same activity class in the log.
        AppLogger.d("-- $step ${javaClass.simpleName} ${hashCode()}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
        logLifecycle("onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        logLifecycle("onDestroy")
    }

    override fun onPause() {
        super.onPause()
        logLifecycle("onPause")
    }

    override fun onResume() {
        super.onResume()
        logLifecycle("onResume")
        lastResumeTime = System.currentTimeMillis()
    }

    override fun onStart() {
        super.onStart()
        logLifecycle("onStart")
    }

    override fun onStop() {
        super.onStop()
        logLifecycle("onStop")
    }
}
