/*
 * Runs execute at most once; the first runOnce clears pending, and later calls do nothing.
 */
package com.kakao.fenvovo.nativead

abstract class OneShotAction {

    private var pending: Boolean = true

    val isPending: Boolean
        get() = pending

    fun runOnce() {
        if (pending) {
            // Cleared before execute, so a throwing or reentrant execute never runs again.
            pending = false
            execute()
        }
    }

    protected abstract fun execute()
}
