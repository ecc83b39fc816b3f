/*
 * Resolves the test_scale_level_slider Slider from the wrapped view each time it is invoked,
 * without keeping the result.
 */
package com.brisavik.navi.drive.view

import android.view.View
import app.res2.ViewIds
import com.google.android.material.slider.Slider

internal class ScaleSliderLookupT(
    private val view : View
) : Function0<Slider> {
    override fun invoke(): Slider =
        view.findViewById<Slider>(ViewIds.test_scale_level_slider)
}
