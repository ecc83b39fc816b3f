/*
 * Describes which views of a native ad container show which parts of the ad, plus the drawables
 * used for its image views. Construction fills in default drawable ids only for image views that
 * are present, and it rejects a layout with no ad views at all. The binder link is not a field but
 * a view tag on the container, so every NativeAdLayout wrapping the same container sees the same
 * binder. Builder collects the same arguments step by step and passes them to the constructor.
 */
package com.kakao.adfit.ads.media

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.kakao.adfit.ads.R

class NativeAdLayout(
    val containerView: ViewGroup,
    val containerViewClickable: Boolean = false,
    val titleView: TextView? = null,
    val bodyView: TextView? = null,
    val callToActionButton: Button? = null,
    val adInfoIconView: ImageView? = null,
    adInfoIconResIds: ImageResIds? = null,
    val profileIconView: ImageView? = null,
    profileIconResIds: ImageResIds? = null,
    val profileNameView: TextView? = null,
    val mediaAdView: MediaAdView? = null,
    mediaAdImageResIds: ImageResIds? = null
) {
    class ImageResIds(
        @param:DrawableRes val defaultResId: Int,
        @param:DrawableRes val errorResId: Int = 0
    )

    /**
     * Changing the id rebuilds name. A null id shows as "unknown", and setting the same value
     * again leaves name unchanged.
     */
    internal var adUnitId: String? = null
        set(value) {
            if (field != value) {
                field = value
                name = "NativeAdLayout(\"${value ?: "unknown"}\")@${containerView.hashCode()}"
            }
        }

    /**
     * Inside this initializer, adInfoIconResIds refers to the constructor parameter, not to the
     * property being declared. The same holds for the two properties below.
     */
    val adInfoIconResIds = resolveResIds(
        targetView = adInfoIconView,
        resIds = adInfoIconResIds,
        defaultResId = R.drawable.fenvovo_icon_ad_info
    )

    val profileIconResIds = resolveResIds(
        targetView = profileIconView,
        resIds = profileIconResIds,
        defaultResId = R.drawable.fenvovo_inapp_error_icon_reload
    )

    val mediaAdImageResIds = resolveResIds(
        targetView = mediaAdView?.mainImageView,
        resIds = mediaAdImageResIds,
        defaultResId = R.drawable.fenvovo_error_bg
    )

    internal var name = "NativeAdLayout@${containerView.hashCode()}"
        private set

    /**
     * Runs after the property initializers above. Throws IllegalArgumentException unless at least
     * one of the seven ad views is given; containerViewClickable alone does not count.
     */
    init {
        require(titleView != null || bodyView != null || callToActionButton != null
                || adInfoIconView != null || profileIconView != null || profileNameView != null
                || mediaAdView != null){
            "NativeAdLayout is empty"
        }
    }

    /**
     * Example: an adInfoIconView with no resIds gives ImageResIds(R.drawable.fenvovo_icon_ad_info)
     * with errorResId 0. With no view, the result is null even if resIds were passed.
     */
    private fun resolveResIds(
        targetView : View?,
        resIds : ImageResIds?,
        @DrawableRes defaultResId: Int
    ): ImageResIds? {
        if (targetView == null) return null
        return resIds ?: ImageResIds(defaultResId)
    }

    /**
     * The cast yields null when the tag holds something other than a NativeAdBinder. The setter is
     * internal, so only module code such as NativeAdBinder.bind and unbind writes it.
     */
    var binder: NativeAdBinder?
        get() = containerView.getTag(R.id.fenvovo_binder) as? NativeAdBinder
        internal set(value) {
            containerView.setTag(R.id.fenvovo_binder, value)
        }

    /**
     * Unset fields stay null, so build throws the same empty-layout error when no view setter was
     * called.
     */
    class Builder(
        private val containerView: ViewGroup
    ) {
        private var containerViewClickable = false
        private var titleView: TextView? = null
        private var bodyView: TextView? = null
        private var callToActionButton: Button? = null
        private var adInfoIconView: ImageView? = null
        private var adInfoIconResIds: ImageResIds? = null
        private var profileIconView: ImageView? = null
        private var profileIconResIds: ImageResIds? = null
        private var profileNameView: TextView? = null
        private var mediaAdView: MediaAdView? = null
        private var mediaAdImageResIds: ImageResIds? = null

        fun setContainerViewClickable(clickable: Boolean) = apply {
            this.containerViewClickable = clickable
        }

        fun setTitleView(view: TextView) = apply {
            this.titleView = view
        }

        fun setBodyView(view: TextView) = apply {
            this.bodyView = view
        }

        fun setCallToActionButton(button: Button) = apply {
            this.callToActionButton = button
        }

        /**
         * Replaces both the view and resIds on every call. Calling it again without resIds drops
         * ones passed earlier, and a null view removes the icon slot.
         */
        fun setAdInfoIconView(
            view: ImageView?,
            resIds: ImageResIds? = null
        ) = apply {
            this.adInfoIconView = view
            this.adInfoIconResIds = resIds
        }

        fun setProfileIconView(
            view: ImageView,
            resIds: ImageResIds? = null
        ) = apply {
            this.profileIconView = view
            this.profileIconResIds = resIds
        }

        fun setProfileNameView(view: TextView) = apply {
            this.profileNameView = view
        }

        fun setMediaAdView(
            view: MediaAdView?,
            resIds: ImageResIds? = null
        ) = apply {
            this.mediaAdView = view
            this.mediaAdImageResIds = resIds
        }

        /**
         * The arguments are positional and must follow the constructor's parameter order.
         */
        fun build(): NativeAdLayout {
            return NativeAdLayout(
                containerView, containerViewClickable, titleView, bodyView, callToActionButton,
                adInfoIconView, adInfoIconResIds, profileIconView, profileIconResIds, profileNameView,
                mediaAdView, mediaAdImageResIds
            )
        }
    }
}
