/*
 * Base activity for SDK screens that locks the screen orientation right after the base onCreate
 * runs.
 */
package com.kakao.t.sdk.internal

import android.content.pm.ActivityInfo
import android.os.Bundle
import base.ui.BaseActivity

abstract class SdkBaseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
    }
}
