/*
 * Base for ad parts: a click handler plus a settable boolean flag.
 */
package com.kakao.adfit.nativead

import com.kakao.adfit.ads.NativeAdClickHandler

internal abstract class AdComponent {
    abstract val event: NativeAdClickHandler
    var flag: Boolean = false
}
