/*
 * Each call looks up the TextView with id test_scale_level_title inside the wrapped view.
 */
package com.brisavik.navi.drive.view

import android.view.View
import android.widget.TextView
import app.res2.ViewIds

internal class ScaleTitleLookupM(
    private val view : View
) : Function0<TextView> {
    override fun invoke(): TextView =
        view.findViewById<TextView>(ViewIds.test_scale_level_title)
}
