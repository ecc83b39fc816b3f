package com.kakao.adfit.ads.talk

import androidx.lifecycle.Lifecycle
import com.kakao.adfit.ads.OnPrivateAdEventListener
import com.kakao.adfit.ads.media.FenvoVoVideoAutoPlayPolicy

/**
 * 카카오톡 광고 바인딩 인터페이스
 * 광고를 지정한 레이아웃에 연결하여 노출합니다.
 */
interface TalkNativeAdBinder {
    /**
     * The binder that was clicked is passed in, so one listener can serve several binders.
     */
    interface AdClickListener {
        /**
         * 광고 클릭 이벤트 수신 리스너
         *
         * @param binder 바인더 객체
         */
        fun onAdClicked(binder: TalkNativeAdBinder)
    }

    /**
     * 바인더가 레이아웃에 연결되어 있는지 확인합니다.
     *
     * @return 바인더의 상태
     */
    fun isBound(): Boolean

    /**
     * 광고와 연결된 레이아웃을 반환합니다.
     *
     * @return 광고와 연결된 레이아웃
     */
    fun getLayout(): TalkNativeAdLayout?

    /**
     * 광고의 피드백 URL을 반환합니다.
     *
     * @return 광고의 피드백 URL
     */
    fun getFeedbackUrl(): String?

    /**
     * 광고 렌더러와 레이아웃에 대한 연결을 맺습니다.
     *
     * @param lifecycle 광고 노출 관리에 사용할 Lifecycle
     * @param layout 광고를 노출 시키기 위한 레이아웃 설정 객체
     */
    fun bind(lifecycle: Lifecycle, layout: TalkNativeAdLayout)

    /**
     * 바인더와 연결된 레이아웃에 대한 연결을 해제합니다.
     */
    fun unbind()

    /**
     * 확대 영상 광고 등을 시청하고 있는 중이면 해당 광고 화면을 닫습니다.
     */
    fun closeExpandableAdView()

    /**
     * 현재 광고를 차단합니다.
     */
    fun block()

    /**
     * 광고 관련 이벤트 수신을 위한 리스너
     */
    var privateAdEventListener: OnPrivateAdEventListener?

    /**
     * 광고 클릭 이벤트 수신을 위한 리스너
     */
    var adClickListener: AdClickListener?

    /**
     * 광고 영상의 자동 재생 정책입니다.
     * @see [FenvoVoVideoAutoPlayPolicy]
     */
    var videoAutoPlayPolicy: FenvoVoVideoAutoPlayPolicy
}
