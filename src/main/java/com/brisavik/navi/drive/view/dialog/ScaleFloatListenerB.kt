/*
 * Reacts only when a slider touch ends, ignoring drags in progress, by showing the slider's float
 * value and then passing it to the callback.
 */
package com.brisavik.navi.drive.view.dialog

import android.widget.TextView

import com.google.android.material.slider.Slider

import kotlin.Lazy

class ScaleFloatListenerB(
    private val callback: (Float) -> Unit,
    private val valueText: Lazy<TextView>
) : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) = Unit
    override fun onStopTrackingTouch(slider: Slider) {
        // The lazy TextView is resolved here on the first release, and the text is set before the
        // callback runs; 3.0 shows as "3.0".
        valueText.value.text = slider.value.toString()
        callback(slider.value)
    }
}
