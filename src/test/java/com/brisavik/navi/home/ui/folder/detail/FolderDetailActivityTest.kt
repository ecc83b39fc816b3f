package com.brisavik.navi.home.ui.folder.detail

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FolderDetailActivityTest {

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    // The folder comes from the list screen (getIntent); a start without one has nothing to show.
    @Test
    fun aStartWithoutAFolderCloses() {
        val activity = Robolectric.buildActivity(FolderDetailActivity::class.java, Intent(app, FolderDetailActivity::class.java)).setup().get()
        assertTrue(activity.isFinishing)
    }
}
