/*
 * Declares what a native ad view must provide: the model it renders, display attributes and
 * lifecycle hooks, most of them overriding members of AppContextHolder and ByteReader, plus its
 * own prepareDisplay and release steps.
 */
package com.kakao.adfit.nativead

import android.graphics.drawable.Drawable

interface NativeAdView : AppContextHolder, ByteReader {

    val model: NativeAdModel

    override val label: String?

    override val width: Int

    override val tintColor: Int?

    override val height: Int

    override fun onShown()

    override fun onHidden()

    override fun onExpired()

    /**
     * 광고 렌더링에 필요한 리소스를 준비합니다.
     */
    fun prepareDisplay()

    /**
     * 광고를 클릭합니다.
     */
    override fun onClick()

    /**
     * 광고 아이콘.
     */
    override val icon: Drawable?

    /**
     * 광고 리소스를 해제합니다.
     */
    fun release()

    override fun onAttached()

    override fun onDetached()
}
