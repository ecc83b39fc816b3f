/*
 * When a drag on the slider ends, the value is truncated toward zero, so 3.7 becomes 3. That
 * integer is shown via DriveTestView.simulationValueView and then passed to onChange.
 */
package com.brisavik.navi.drive.view

import android.widget.TextView
import com.google.android.material.slider.Slider

class IntSliderListener internal constructor(
    private val onChange: (Int) -> Unit,
    private val valueView: Lazy<TextView>
) : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) {
    }

    override fun onStopTrackingTouch(slider: Slider) {
        DriveTestView.simulationValueView(valueView).text = slider.value.toInt().toString()
        onChange(slider.value.toInt())
    }
}
