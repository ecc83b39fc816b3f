/*
 * Restart check that never asks for a restart, whatever the context.
 */
package com.kakao.t.sdk.internal

import android.content.Context
import app.ui.common.RestartChecker

class SdkDisplayLanguageChangeDetectDelegate : RestartChecker {
    override fun isRestartedNeeded(context: Context) = false
}
