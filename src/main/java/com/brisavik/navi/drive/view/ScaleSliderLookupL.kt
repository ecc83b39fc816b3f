/*
 * Returns the Slider with id test_scale_level_slider found under the given view, repeating the
 * search on each call.
 */
package com.brisavik.navi.drive.view

import android.view.View
import app.res2.ViewIds
import com.google.android.material.slider.Slider

internal class ScaleSliderLookupL(
    private val view : View
) : Function0<Slider> {
    override fun invoke(): Slider =
        view.findViewById<Slider>(ViewIds.test_scale_level_slider)
}
