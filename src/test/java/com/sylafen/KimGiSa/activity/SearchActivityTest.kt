package com.sylafen.KimGiSa.activity

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class SearchActivityTest {

    @Test
    fun withNoRecentSearchesTheEmptyHistoryTextShows() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.search_tv_recent_empty).visibility)
    }

    @Test
    fun aTypedKeywordAndTheSearchKeyRunAKeywordSearch() {
        // Robolectric's default screen, laid out.
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val field = activity.findViewById<EditText>(R.id.searchbar_et_search)
        assertTrue(field.height > 0 && field.hasFocus())

        field.setText("강남역")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        assertEquals("강남역", activity.keyword)
        // No server answers here: the search's own failure comes back as its error dialog.
        val title = activity.getString(R.string.label_search_error)
        fun shownTitle() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_styled_tv_title)?.text?.toString()
        for (i in 0 until 500) {
            if (shownTitle() == title) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertEquals(title, shownTitle())
    }
}
