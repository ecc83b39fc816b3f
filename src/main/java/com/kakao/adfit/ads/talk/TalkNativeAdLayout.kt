package com.kakao.adfit.ads.talk

import android.widget.FrameLayout
import com.kakao.adfit.ads.R

/**
 * 카카오톡 광고 표지판을 커스터마이징하기 위한 레이아웃입니다.
 * Builder 을 통해 레이아웃을 구성합니다.
 *
 * @property containerView 광고를 호출하는 측에서 제공해야 하는 루트 컨테이너뷰입니다.
 * @property containerViewClickable 컨테이너뷰의 클릭가능 여부 / 기본값은 false (클릭 불가능) 입니다.
 * @property mediaAdView 미디어(이미지/영상)를 표시하기 위한 커스텀 뷰입니다.
 */
class TalkNativeAdLayout internal constructor(
    val containerView: FrameLayout,
    val containerViewClickable: Boolean = false,
    val mediaAdView: TalkMediaAdView,
) {

    /**
     * 이 레이아웃을 이용하려는 광고의 광고 단위 ID를 설정하기 위해 사용합니다.
     */
    internal var adUnitId: String? = null
        set(value) {
            // Assigning the same ID again does not rebuild the label.
            if (field == value) return

            field = value

            // update log string
            label = "TalkNativeAdLayout(\"${
                value ?: "unknown"
            }\")@${containerView.hashCode()}"
        }

    /**
     * Label used until an ad unit ID is set. It carries only the container's hash.
     */
    private var label: String = "TalkNativeAdLayout@${containerView.hashCode()}"

    internal val name get() = label

    /**
     * 연결된 바인더의 확장 광고 화면을 닫습니다.
     * 연결된 바인더가 없으면 아무것도 하지 않습니다.
     */
    fun closeExpandableAdView() {
        binder?.closeExpandableAdView()
    }

    /**
     * The binder is kept as a tag on the container view, not in this object. Every layout built on
     * the same container sees the same binder, and a tag of any other type reads as null.
     */
    var binder: TalkNativeAdBinder?
        get() = containerView.getTag(R.id.fenvovo_binder) as? TalkNativeAdBinder
        internal set(value) {
            containerView.setTag(R.id.fenvovo_binder, value)
        }

    /**
     * The container is fixed when the builder is created. Clickability defaults to false, and the
     * media view must be set before build.
     */
    class Builder(private val containerView: FrameLayout) {

        private var containerViewClickable = false
        private var mediaAdView: TalkMediaAdView? = null

        /**
         * 컨테이너 뷰의 클릭가능 여부를 설정합니다.
         * 기본값은 false (클릭 불가능)
         */
        fun setContainerViewClickable(clickable: Boolean) = apply {
            this.containerViewClickable = clickable
        }

        /**
         * 미디어 영역을 표시하기 위한 커스텀 뷰를 설정합니다.
         */
        fun setMediaAdView(view: TalkMediaAdView) = apply {
            this.mediaAdView = view
        }

        /**
         * 레이아웃을 생성합니다.
         * @throws [IllegalArgumentException] 미디어 뷰가 설정되지 않았습니다.
         */
        fun build(): TalkNativeAdLayout {
            val mediaAdView = this.mediaAdView
            // Throws IllegalArgumentException when setMediaAdView was never called.
            requireNotNull(mediaAdView) { "TalkMediaAdView is null" }
            return TalkNativeAdLayout(
                containerView = containerView,
                containerViewClickable = containerViewClickable,
                mediaAdView = mediaAdView,
            )
        }
    }
}
