package com.kakao.t.platformcore

import android.app.Activity
import android.os.Parcelable
import com.airbnb.mvrx.Mavericks

/**
 * The screen's Mavericks argument, read from the starting intent on first use (the key that
 * putMavericksArgs and the result contracts write).
 */
@Suppress("DEPRECATION")
internal fun <T : Parcelable> Activity.intentArg(): Lazy<T> =
    lazy { requireNotNull(intent.getParcelableExtra<T>(Mavericks.KEY_ARG)) { "no screen argument" } }
