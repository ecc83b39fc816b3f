/*
 * Delegated Boolean property that, after each assignment, logs the old and new values and queries
 * the manager's state, passing TeltevioStateLogger.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import teltevio.TelteVioManager as KakaoIManager
import logging.kakaoiLogger
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SessionFinishedObserver(
    initialValue: Boolean
) : ObservableProperty<Boolean>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        kakaoiLogger.d("isSessionFinished change: $oldValue -> $newValue")
        // Runs on every assignment, even an unchanged value.
        KakaoIManager.getTeltevioState(TeltevioStateLogger)
    }
}
