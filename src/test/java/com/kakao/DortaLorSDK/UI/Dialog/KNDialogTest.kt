package com.kakao.DortaLorSDK.UI.Dialog

import android.app.Activity
import android.widget.ListView
import android.widget.TextView
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class KNDialogTest {

    @Test
    fun aListDialogShowsEachItemAsARowAndHandsOnTheChoice() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var chosen = -1
        // As the old app's route-option list opens it.
        val dialog = KNDialog.Builder(activity).setItems(arrayOf("Fastest", "Free road")) { _, which -> chosen = which }.show()

        val content = dialog.findViewById<android.view.ViewGroup>(R.id.dialog_navi_ll_content)
        val list = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ListView>().single()
        val row = list.adapter.getView(1, null, list) as TextView
        assertEquals("Free road", row.text.toString())

        list.performItemClick(row, 1, 1L)
        assertEquals(1, chosen)
    }
}
