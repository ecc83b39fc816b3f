/*
 * Finds the TextView with id test_scale_level_title under the held view on each call.
 */
package com.brisavik.navi.drive.view

import android.view.View
import android.widget.TextView
import app.res2.ViewIds

internal class ScaleTitleLookupB(
    private val view : View
) : Function0<TextView> {
    override fun invoke(): TextView =
        view.findViewById<TextView>(ViewIds.test_scale_level_title)
}
