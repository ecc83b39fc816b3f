/*
 * Binds a view model's call-to-action text and color onto a button that subclasses supply, and
 * that same button is exposed as the bottom panel. The button is hidden when the text is null or
 * empty, and its color falls back to white.
 */
package com.kakao.adfit.ads.talk

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import com.kakao.adfit.nativead.CtaBindable
import com.kakao.adfit.nativead.CtaViewModel
import kotlin.jvm.JvmOverloads

abstract class CtaAdView<VM : CtaViewModel> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    ) : BaseTalkAdView<VM>(context, attrs, defStyle), CtaBindable {

    protected abstract val ctaButton: Button

    override val bottomPanelLayout: Button
        get() = ctaButton

    override fun bindCtaButton() {
        val text = viewModel?.ctaButtonText()

        ctaButton.run {
            setText(text)
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE

            // The button's background must be a GradientDrawable, because this cast is unchecked
            // and any other drawable throws ClassCastException.
            val ctaButtonBackground = background as GradientDrawable

            val color = viewModel?.ctaButtonColor() ?: Color.WHITE
            ctaButtonBackground.setColor(color)
            ctaButtonBackground.alpha = 230
        }
    }
}
