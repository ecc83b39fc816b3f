package com.sylafen.KimGiSa.activity

import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.constants.MainMode
import com.sylafen.KimGiSa.fragment.MainBeehiveFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class MainActivityTest {

    @Test
    fun opensOnTheBeehiveHomeByDefault() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(null)).setup().get()

        assertTrue(activity.supportFragmentManager.findFragmentByTag(MainMode.BEEHIVE.toString()) is MainBeehiveFragment)
    }
}
