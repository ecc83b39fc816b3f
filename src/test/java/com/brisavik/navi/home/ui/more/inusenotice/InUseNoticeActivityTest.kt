package com.brisavik.navi.home.ui.more.inusenotice

import com.brisavik.navi.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InUseNoticeActivityTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aNoticeWithAContentIdGoesStraightToItsWebPageAndAnInUseOneToNothing() {
        val notice = InUseNoticeActivity.newIntent(app, InUseNoticeActivity.PAGE_NOTICE, "42")!!
        assertEquals(WebViewActivity::class.java.name, notice.component?.className)
        assertNull(InUseNoticeActivity.newIntent(app, InUseNoticeActivity.PAGE_IN_USE, "42"))
    }
}
