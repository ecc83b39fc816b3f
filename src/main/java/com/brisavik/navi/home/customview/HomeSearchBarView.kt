/*
 * Search bar with a tappable microphone area whose inner layout follows the current media kind.
 * Assigning teltevioIconState rebuilds the microphone container's constraints from a snapshot
 * taken in init and animates the change. Taps on the container go to the replaceable
 * teltevioMicBtnClicked callback.
 */
package com.brisavik.navi.home.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import app.confirmdialog.DebounceClickListener
import app.home2.MediaKind
import app.resources4.DrawableIds
import app.resources4.LayoutRes
import app.resources4.ViewIds2
import app.util4.unsafeLazy
import app.util3.backgroundImageRes

class HomeSearchBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The default NONE is not applied through the setter, so the inflated layout's own state
     * stands until the first assignment.
     */
    var teltevioIconState: MediaKind = MediaKind.NONE
        set(value) {
            applyIconState(value)
            field = value
        }

    var teltevioMicBtnClicked: () -> Unit = {}

    private val teltevioMicContainer: ConstraintLayout by unsafeLazy { findViewById(ViewIds2.teltevio_mic_container) }
    private val teltevioMicBtn: AppCompatImageView by unsafeLazy { findViewById(ViewIds2.mic_img_btn) }
    private val teltevioMediaIcon: AppCompatImageView by unsafeLazy { findViewById(ViewIds2.teltevio_media_icon) }

    /**
     * Snapshot of the container's constraints, cloned once in init after inflation. applyTo
     * reapplies the whole snapshot together with the edits made in applyIconState.
     */
    private val innerConstraints = ConstraintSet()

    init {
        LayoutInflater.from(context).inflate(LayoutRes.view_search_bar, this, true)
        backgroundImageRes(DrawableIds.shape_search_bar_bg)
        innerConstraints.clone(teltevioMicContainer)
        teltevioMicContainer.setOnClickListener(DebounceClickListener({ teltevioMicBtnClicked.invoke() }, 500))
    }

    private fun applyIconState(state: MediaKind) {
        // Started before the constraint edits so that they animate instead of jumping.
        TransitionManager.beginDelayedTransition(teltevioMicContainer)

        val mediaIconRes = when (state) {
            MediaKind.NONE -> null
            MediaKind.MEDIA -> DrawableIds.ic_serch_media
            MediaKind.MELON -> DrawableIds.ic_serch_melon
        }

        val showMedia = mediaIconRes != null

        // With a media icon the mic button is pushed to the top (bias 0), and with NONE it is
        // centred (0.5). For example, MELON gives bias 0 and a VISIBLE icon, while NONE gives bias
        // 0.5, a GONE icon and a cleared drawable.
        innerConstraints.setVerticalBias(teltevioMicBtn.id, if (showMedia) 0f else 0.5f)
        innerConstraints.setVisibility(
            teltevioMediaIcon.id,
            if (showMedia) View.VISIBLE else View.GONE
        )

        // let returns Unit, not null, so the elvis branch runs only when no icon resource was
        // chosen.
        mediaIconRes?.let { teltevioMediaIcon.setImageResource(it) } ?: teltevioMediaIcon.setImageDrawable(null)

        innerConstraints.applyTo(teltevioMicContainer)
    }
}
