/*
 * Truncates the slider's value to an int when a touch ends, then shows that int and hands it to
 * the callback.
 */
package com.brisavik.navi.drive.view.dialog

import android.widget.TextView

import com.google.android.material.slider.Slider

import kotlin.Lazy

class ScaleIntListenerD(
    private val callback: (Int) -> Unit,
    private val valueText: Lazy<TextView>
) : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) = Unit
    override fun onStopTrackingTouch(slider: Slider) {
        // Both the text and the callback use the same truncation toward zero, so 4.7 shows "4" and
        // passes 4.
        valueText.value.text = slider.value.toInt().toString()
        callback(slider.value.toInt())
    }
}
