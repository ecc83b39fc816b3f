/*
 * Delays a back press so that it never finishes within 1500 ms of the recorded creation time, and
 * shows a loading dialog while it waits. Each press launches a coroutine in the view lifecycle
 * scope. The mutex lets only one of these run at a time. setFragmentCreatedTime moves the point
 * the wait is measured from.
 */
package com.brisavik.navi.home.util

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.toast.DialogUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class LoadingBackPressCallback(
    private val fragment: Fragment,
    enable : Boolean,
    private val onBackPressed : () -> Unit,
) : OnBackPressedCallback(enable) {

    private val loadingDelayMillis = 1500L
    private var fragmentCreatedTime : Long = System.currentTimeMillis()
    private val mutex = Mutex()

    override fun handleOnBackPressed() {

        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // tryLock fails without suspending, so a press made while another is still waiting is
            // dropped, not queued.
            if(!mutex.tryLock())
                return@launch

            try {
                // 생성 직후 짧은 시간 안에 뒤로가기 하면 loading dialog 를 보여주며 잠시 대기
                val timeElap = (System.currentTimeMillis() - fragmentCreatedTime)
                if (timeElap < loadingDelayMillis) {
                    try {
                        DialogUtil.showLoading(fragment)
                        // For example, a press 400 ms after creation waits 1100 ms more.
                        delay(loadingDelayMillis - timeElap)
                    } finally {
                        DialogUtil.dismissLoading(fragment)
                    }
                }
                onBackPressed()
            } finally {
                mutex.unlock()
            }
        }
    }

    fun setFragmentCreatedTime(time : Long) {
        fragmentCreatedTime = time
    }

}
