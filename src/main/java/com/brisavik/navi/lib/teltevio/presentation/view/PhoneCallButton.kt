/*
 * Shows a label with a progress overlay that pops in through a 300ms overshoot scale, then counts
 * down, driving a circular progress and a seconds label. start() resets and shows the overlay, and
 * the animator's end listener hands off to startCountDown. When either phase finishes or is
 * canceled, resetState runs and onCountDownEnd or onCountDownCancel fires. stop() resets the view
 * and cancels both the animator and the countdown controller.
 */
package com.brisavik.navi.lib.teltevio.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res4.IdRes
import app.res4.LayoutRes
import li0.CountDownController
import com.brisavik.navi.view.CircleProgress

class PhoneCallButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val textView: TextView
    private val progressContainer: ViewGroup
    internal val progressCircle: CircleProgress
    internal val countText: TextView
    private val countDownTimer = CountDownController()
    private var countingDown = false
    private var scaleAnimator: ValueAnimator? = null

    var btnText: String? = null
        set(value) {
            textView.text = value
            field = value
        }

    var onCountDownEnd: (() -> Unit)? = null
    var onCountDownCancel: (() -> Unit)? = null

    init {
        inflate(context, LayoutRes.teltevio_phone_call_btn, this)
        textView = findViewById(IdRes.text_view)
        progressContainer = findViewById(IdRes.progress_container)
        progressCircle = findViewById(IdRes.progress_circular)
        countText = findViewById(IdRes.count_tv)
    }

    /**
     * True from start() until resetState hides the overlay, so it covers the pop-in as well as the
     * countdown.
     */
    val isProcessingCountDown get() = progressContainer.visibility == View.VISIBLE

    internal fun resetState() {
        countText.text = ""
        progressCircle.setProgress(0)
        // Scale 0 makes the next pop-in grow from nothing. This runs before each start and after
        // each finish or cancel.
        progressContainer.scaleX = 0f
        progressContainer.scaleY = 0f
        progressContainer.visibility = View.GONE
    }

    private fun startCountDown(
        secs: Int,
        onFinished: () -> Unit,
        onCanceled: () -> Unit
    ) {
        countingDown = false

        val timeMs = secs * 1000L
        with(countDownTimer) {
            onFinish = onFinished
            onCancel = onCanceled
            // lastMs is used as the remaining time. For lastMs 1450 of timeMs 3000, the circle
            // gets 48 and the label reads 2, because the +1 rounds the seconds up. The label is
            // written only when its text differs.
            onTick = { lastMs ->
                progressCircle.setProgress((lastMs / timeMs.toFloat() * 100).toInt())
                val remainSecs = ((lastMs / 1000) + 1).toString()
                if (countText.text != remainSecs) {
                    countText.text = remainSecs
                }
            }
            start(timeMs, 50L)
        }
    }

    fun start(secs: Int) {
        // Clears earlier state so the overlay grows from scale 0. The starting number then shows
        // at once instead of waiting for the first tick.
        resetState()
        countText.text = secs.toString()
        progressContainer.visibility = View.VISIBLE

        val animator = ValueAnimator
            .ofFloat(0f, 1f)
            .apply {
                duration = 300
                interpolator = OvershootInterpolator()
                addUpdateListener { applyAnimatedScale(it) }
                addListener(object : AnimatorListenerAdapter() {
                    // Android also calls onAnimationEnd after onAnimationCancel, so this flag
                    // keeps a stopped pop-in from going on into the countdown.
                    private var canceled = false

                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        canceled = true
                        resetState()
                        onCountDownCancel?.invoke()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (canceled) return
                        // OvershootInterpolator pushes the scale past 1 before it settles, so the
                        // end pins it to exactly 1.
                        progressContainer.scaleX = 1f
                        progressContainer.scaleY = 1f
                        startCountDown(
                            secs,
                            {
                                resetState()
                                onCountDownEnd?.invoke()
                            },
                            {
                                resetState()
                                onCountDownCancel?.invoke()
                            }
                        )
                    }
                })
            }
        scaleAnimator = animator
        animator.start()
    }


    private fun applyAnimatedScale(
        animator: ValueAnimator
    ) {
        (animator.animatedValue as? Float)?.also {
            progressContainer.scaleX = it
            progressContainer.scaleY = it
        }
    }

    fun stop() {
        resetState()
        // Cancelling during the pop-in fires onAnimationCancel, which resets again and calls
        // onCountDownCancel.
        scaleAnimator?.cancel()
        countDownTimer.cancel()
    }
}
