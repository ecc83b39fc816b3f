package com.kakao.adfit.core

import android.content.Context

/**
 * The application context the ad SDK works in, taken from the first activity that is created.
 */
internal object ApplicationContextHolder {
    var applicationContext: Context? = null
        private set

    fun initialize(context: Context) {
        if (applicationContext == null) {
            applicationContext = context.applicationContext
        }
    }
}
