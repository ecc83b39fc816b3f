/*
 * Supplies the current time in milliseconds from the shared Clock instance.
 */
package com.kakao.adfit.crash

import com.kakao.adfit.core.Clock

internal class SystemTimeProvider : TimeSource {
    override fun currentTimeMillis(): Long = Clock.getInstance().currentTimeMillis()
}
