/*
 * Holds the current wake word's name, text and label with enabled and ready flags; it counts as
 * active only when both flags are true, and reset returns everything to empty and inactive.
 */
package com.kakao.i.service

/**
 * @suppress
 */
class WakeWordState {
    private var enabled = false

    var name: String = ""
    var text: String = ""
    var label = ""

    private var ready = false

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun reset() {
        name = ""
        text = ""
        label = ""
        ready = false
        enabled = false
    }

    fun isActive(): Boolean {
        return enabled && ready
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
