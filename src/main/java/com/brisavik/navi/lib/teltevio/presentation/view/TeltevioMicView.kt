/*
 * Draws a circular mic indicator with day and night drawables, whose gradient layer spins in and
 * then fades out in a repeating loop. The spin animator takes the gradient from transparent at 0°
 * to opaque at 180°, plus an offset. When it ends, the fade animator carries it on to 360° plus
 * the offset while fading it out, then adds 45° to the offset and starts the spin again. The loop
 * keeps chaining only while isAnimationActivate is true, and each fresh start resets the shared
 * rotationOffset.
 */
package com.brisavik.navi.lib.teltevio.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import app.res4.DrawableRes
import app.res4.IdRes
import app.res4.LayoutRes
import kotlin.jvm.JvmOverloads
import li0.isAnimatorDisabled

class TeltevioMicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The field is stored before the animators are cancelled because cancel also fires the end
     * listeners, which read this flag; with it already false they do not chain into the next
     * phase.
     */
    var isAnimationActivate: Boolean = false
        set(value) {
            field = value
            if (value) {
                startAnimationIfEnabled()
            } else {
                stopAnimation()
            }
        }
    /**
     * Swaps the drawables of all three layers through updateBackgrounds, which also restarts the
     * loop.
     */
    var isNightMode = false
        set(value) {
            updateBackgrounds(value)
            field = value
        }

    private val gradientView: View
    private val coverView: View
    private val bottomView: View

    private val spinAnimator: ValueAnimator
    private val fadeAnimator: ValueAnimator

    /**
     * Extra degrees added to both phases; it grows by 45 after each fade, so successive spins
     * start at 0°, 45°, 90° and so on.
     */
    private var rotationOffset = 0f

    init {
        inflate(context, LayoutRes.view_teltevio_mic_drive, this)
        gradientView = findViewById(IdRes.gradient_view)
        spinAnimator = createSpinAnimator(gradientView)
        fadeAnimator = createFadeAnimator(gradientView)
        coverView = findViewById(IdRes.cover)
        bottomView = findViewById(IdRes.bottom)
    }

    private fun startAnimationIfEnabled() {
        if (!context.isAnimatorDisabled()) {
            startAnimators()
        }
    }

    private fun stopAnimation() {
        cancelAnimators()
    }

    private fun cancelAnimators() {
        spinAnimator.cancel()
        fadeAnimator.cancel()
    }

    private fun createSpinAnimator(view: View): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = DecelerateInterpolator()
            duration = GRADIENT_SPIN_ANIMATION_DURATION
            startDelay = 0
            addUpdateListener { applySpinFrame(view, it) }
        }
    }

    private fun applySpinFrame(view: View, animator: ValueAnimator) {
        // Skips the frame if the animated value is not a Float.
        val fraction = animator.animatedValue as? Float ?: return
        view.alpha = fraction
        view.rotation = fraction * GRADIENT_SPIN_ANIMATION_DEGREES + rotationOffset
    }

    private fun createFadeAnimator(view: View): ValueAnimator {
        return ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = AccelerateInterpolator()
            duration = GRADIENT_FADE_ANIMATION_DURATION
            addUpdateListener { applyFadeFrame(view, it) }
        }
    }

    private fun applyFadeFrame(view: View, animator: ValueAnimator) {
        val fraction = animator.animatedValue as? Float ?: return
        view.alpha = fraction
        // As fraction goes from 1 to 0, rotation runs from 180° to 360° plus the offset,
        // continuing where the spin stopped; with offset 45 the fade turns from 225° to 405°.
        view.rotation =
            (1f - fraction) * GRADIENT_SPIN_ANIMATION_DEGREES + GRADIENT_SPIN_ANIMATION_DEGREES + rotationOffset
    }

    // Spin and fade alternate while active; each fade shifts the start angle of the next spin.
    private fun startAnimators() {
        // Resets the gradient to match spin frame zero, so a restart does not jump from the
        // previous angle.
        gradientView.alpha = 0f
        gradientView.rotation = 0f
        rotationOffset = 0f

        // Clearing first keeps repeated starts from stacking duplicate end listeners.
        spinAnimator.removeAllListeners()
        spinAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (isAnimationActivate) {
                    fadeAnimator.start()
                }
            }
        })

        fadeAnimator.removeAllListeners()
        fadeAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Offsets run 0, 45, … 315, 360; once 360 is reached the next value is 45 rather
                // than 405, which keeps the offset bounded.
                rotationOffset = if (rotationOffset >= 360f) {
                    GRADIENT_FADE_ANIMATION_DEGREES
                } else {
                    rotationOffset + GRADIENT_FADE_ANIMATION_DEGREES
                }
                if (isAnimationActivate) {
                    spinAnimator.start()
                }
            }
        })
        spinAnimator.start()
    }

    private fun updateBackgrounds(nightMode: Boolean) {
        if (nightMode) {
            gradientView.setBackgroundResource(DrawableRes.shape_ic_teltevio_gradient_drive_dark)
            coverView.setBackgroundResource(DrawableRes.shape_ic_teltevio_circle_drive_dark)
            bottomView.setBackgroundResource(DrawableRes.shape_ic_teltevio_circle_drive_dark)
        } else {
            gradientView.setBackgroundResource(DrawableRes.shape_ic_teltevio_gradient_drive)
            coverView.setBackgroundResource(DrawableRes.shape_ic_teltevio_circle_drive)
            bottomView.setBackgroundResource(DrawableRes.shape_ic_teltevio_circle_drive)
        }
        // The animators are restarted after the drawables change, only while isAnimationActivate.
        stopAnimation()
        if (isAnimationActivate) startAnimationIfEnabled()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts a spin on attach even when isAnimationActivate is false; in that case the end
        // listener does not start the fade, so only a single spin plays.
        startAnimationIfEnabled()
    }

    override fun onDetachedFromWindow() {
        // Removing the listeners breaks the spin-fade chain without cancelling the running
        // animator; startAnimators installs them again on the next start.
        spinAnimator.removeAllListeners()
        fadeAnimator.removeAllListeners()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val GRADIENT_SPIN_ANIMATION_DURATION = 2000L
        private const val GRADIENT_FADE_ANIMATION_DURATION = 3000L
        private const val GRADIENT_SPIN_ANIMATION_DEGREES = 180f
        private const val GRADIENT_FADE_ANIMATION_DEGREES = 45f
    }
}
