/*
 * Each invocation searches the stored view for the test_scale_level_slider Slider and returns what
 * findViewById yields.
 */
package com.brisavik.navi.drive.view

import android.view.View
import app.res2.ViewIds
import com.google.android.material.slider.Slider

internal class ScaleSliderLookupF(
    private val view : View
) : Function0<Slider> {
    override fun invoke(): Slider =
        view.findViewById<Slider>(ViewIds.test_scale_level_slider)
}
