/*
 * Concrete PhoneCallManager that overrides nothing, keeping every base default.
 */
package com.kakao.i.council

import android.content.Context

import androidx.annotation.Keep

@Keep
class NoOpPhoneCallManager(context: Context) : PhoneCallManager(context)
