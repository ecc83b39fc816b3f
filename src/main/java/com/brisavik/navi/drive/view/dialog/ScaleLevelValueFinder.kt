/*
 * Finds the scale level value view under the given view again on every call.
 */
package com.brisavik.navi.drive.view.dialog

import android.view.View
import android.widget.TextView
import app.res2.ViewIds as ScaleTestIds

class ScaleLevelValueFinder(private val view: View) : () -> TextView {
    override fun invoke(): TextView = view.findViewById<TextView>(ScaleTestIds.test_scale_level_value)
}
