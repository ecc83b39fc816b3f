/*
 * Renders a microphone indicator whose gradient layer loops through a fade-in and a fade-out while
 * it keeps turning. The fade-in animator starts the fade-out when it ends, and the fade-out starts
 * the fade-in again, but only while isAnimationActivate is true. That flag, isAnimationActivate,
 * is the only thing that lets the chain continue. rotationOffset is shared by both update
 * listeners, and each cycle moves it forward. Switching isNightMode swaps the drawables and
 * restarts the loop from its initial state.
 */
package com.brisavik.navi.drive.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import app.drive.theme2.isAnimatorDisabled
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ViewIds
import app.util3.backgroundRes

class TeltevioMicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The field is stored before starting or stopping, so the end listeners read the new value.
     * When it is set to false, a cancelled animator's end callback does not start the other one.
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
     * updateBackground runs before the field is stored, and it restarts the loop if the animation
     * is active.
     */
    var isNightMode: Boolean = false
        set(value) {
            updateBackground(value)
            field = value
        }

    // Extra rotation applied to the gradient; advances by 45 degrees after each fade-out
    private var rotationOffset: Float = 0f

    private val gradientView: View

    private val fadeInAnimator: ValueAnimator
    private val fadeOutAnimator: ValueAnimator

    private val coverView: View
    private val bottomView: View

    /**
     * The layout must be inflated before the findViewById lookups. The two animators are built
     * once here and then reused on every start.
     */
    init {
        inflate(context, LayoutIds.view_teltevio_mic, this)

        setBackgroundResource(DrawableIds.bg_teltevio_sh)

        gradientView = findViewById(ViewIds.gradient_view)
        fadeInAnimator = createFadeInAnimator(gradientView)
        fadeOutAnimator = createFadeOutAnimator(gradientView)
        coverView = findViewById(ViewIds.cover)
        bottomView = findViewById(ViewIds.bottom)
    }

    private fun startAnimationIfEnabled() {
        // When animators are disabled nothing starts, and the gradient keeps whatever alpha and
        // rotation it already had.
        if (!context.isAnimatorDisabled) {
            startAnimators()
        }
    }

    private fun stopAnimation() {
        cancelAnimators()
    }

    private fun cancelAnimators() {
        fadeInAnimator.cancel()
        fadeOutAnimator.cancel()
    }

    private fun createFadeInAnimator(view: View): ValueAnimator {
        // Each cycle waits 2 s, then fades in over 2 s, slowing down toward full opacity.
        return ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = DecelerateInterpolator()
            duration = 2000
            startDelay = 2000
            addUpdateListener { updateFadeInAnimator(view, it) }
        }
    }

    private fun updateFadeInAnimator(view: View, animator: ValueAnimator) {
        val newAlpha = animator.animatedValue

        if (newAlpha is Float) {
            view.alpha = newAlpha
            // Rotation grows from offset to 180 plus offset as alpha rises. For example, offset 45
            // at alpha 0.5 gives 90 + 45 = 135.
            view.rotation = 0f * (1f - newAlpha) + 180f * newAlpha + rotationOffset
        }
    }

    private fun createFadeOutAnimator(view: View): ValueAnimator {
        return ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = AccelerateInterpolator()
            duration = 3000
            addUpdateListener { updateFadeOutAnimator(view, it) }
        }
    }

    private fun updateFadeOutAnimator(view: View, animator: ValueAnimator) {
        val newAlpha = animator.animatedValue

        if (newAlpha is Float) {
            view.alpha = newAlpha
            // This picks up where fade-in stopped and turns on to 360 plus offset. With offset 45,
            // alpha 1 gives 225 and alpha 0 gives 405.
            view.rotation = 180f * (1f - newAlpha) + 180f + rotationOffset
        }
    }

    /**
     * Each start resets the gradient to invisible and unrotated, and resets the offset, so every
     * run begins at the same state.
     */
    private fun startAnimators() {
        gradientView.apply {
            alpha = 0f
            rotation = 0f
        }

        rotationOffset = 0f

        fadeInAnimator.apply {
            // Listeners are replaced rather than added, so repeated starts never stack extra
            // restart callbacks.
            removeAllListeners()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (isAnimationActivate) fadeOutAnimator.start()
                }
            })
        }

        fadeOutAnimator.apply {
            removeAllListeners()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The offset steps 0, 45, ..., 315, 360 and then falls back to 45, so the 0°
                    // starting angle appears only on the first cycle after a start.
                    if (rotationOffset >= 360f) {
                        rotationOffset = 45f;
                    } else {
                        rotationOffset += 45f
                    }

                    if (isAnimationActivate) fadeInAnimator.start()
                }
            })
        }

        fadeInAnimator.start()
    }

    /**
     * After the drawables are swapped, the loop is stopped and started again so the new look
     * begins from a fresh cycle.
     */
    private fun updateBackground(isNightMode: Boolean) {
        if (isNightMode) {
            gradientView.backgroundRes(DrawableIds.shape_ic_teltevio_gradient_dark)
            coverView
                .backgroundRes(DrawableIds.shape_ic_teltevio_circle_dark)
            bottomView
                .backgroundRes(DrawableIds.shape_ic_teltevio_circle_dark)
        } else {
            gradientView.backgroundRes(DrawableIds.shape_ic_teltevio_gradient)
            coverView.backgroundRes(DrawableIds.shape_ic_teltevio_circle)
            bottomView.backgroundRes(DrawableIds.shape_ic_teltevio_circle)
        }

        stopAnimation()
        if (isAnimationActivate) startAnimationIfEnabled()
    }

    /**
     * Removing the listeners breaks the end-to-start chain, so no further cycle is scheduled after
     * detach.
     */
    override fun onDetachedFromWindow() {
        fadeInAnimator.removeAllListeners()
        fadeOutAnimator.removeAllListeners()
        super.onDetachedFromWindow()
    }
}
