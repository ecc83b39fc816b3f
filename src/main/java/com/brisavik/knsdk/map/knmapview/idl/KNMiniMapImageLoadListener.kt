package com.brisavik.knsdk.map.knmapview.idl

import android.graphics.Bitmap

/**
 * 미니맵 이미지 로딩 Listener
 */
interface KNMiniMapImageLoadListener {
    /**
     * ko: 로딩 성공
     *
     * ja: 読込成功
     *
     * en: Loading Success
     * @param bitmap
     */
    fun loadSuccess(bitmap: Bitmap)

    /**
     * ko: 로딩 실패
     *
     * ja: 読込失敗
     *
     * en: Loading Failed
     */
    fun loadFailed()
}
