/*
 * Looks up the test_scale_level_slider Slider inside the held view again on every call, with
 * nothing cached.
 */
package com.brisavik.navi.drive.view

import android.view.View
import app.res2.ViewIds
import com.google.android.material.slider.Slider

internal class ScaleSliderLookupA(
    private val view : View
) : Function0<Slider> {
    override fun invoke(): Slider =
        view.findViewById<Slider>(ViewIds.test_scale_level_slider)
}
