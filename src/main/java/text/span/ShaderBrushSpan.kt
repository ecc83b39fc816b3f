package text.span

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import platform.setAlpha

class ShaderBrushSpan(val shaderBrush: ShaderBrush, val alpha: Float) : CharacterStyle(), UpdateAppearance {
	private val sizeState = mutableStateOf(Size.Unspecified)

	/**
	 * Assigning a new size invalidates shaderState, so the shader is rebuilt on the next read.
	 */
	var size: Size
		get() = sizeState.value
		set(value) {
			sizeState.value = value
		}

	// Recomputed whenever size changes; no shader while the size is unspecified or empty
	private val shaderState = derivedStateOf {
		if (size == Size.Unspecified || size.isEmpty()) {
			null
		} else {
			shaderBrush.createShader(size)
		}
	}

	override fun updateDrawState(textPaint: TextPaint) {
		textPaint.setAlpha(alpha)
		// Stays null, clearing any shader, until a non-empty size is set.
		textPaint.shader = shaderState.value
	}
}
