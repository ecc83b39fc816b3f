/*
 * Finds the scale level title text under the given view afresh on each invocation.
 */
package com.brisavik.navi.drive.view.dialog

import android.view.View
import android.widget.TextView
import app.res2.ViewIds as ScaleTestIds

class ScaleLevelTitleFinder(private val view: View) : () -> TextView {
    override fun invoke(): TextView = view.findViewById<TextView>(ScaleTestIds.test_scale_level_title)
}
