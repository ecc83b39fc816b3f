/*
 * Declares callbacks for the pause, stop, show, resume and destroy events of a multi-ad.
 */
package com.kakao.fenvovo.nativead

internal interface MultiAdLifecycle {

    fun onPause()

    fun onDestroy()

    fun onStop()

    fun onShow()

    fun onResume()

}
