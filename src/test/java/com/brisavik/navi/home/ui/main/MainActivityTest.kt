package com.brisavik.navi.home.ui.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import app.home.ui.HomeFragment
import app.resources4.StringResourceIds
import navi.common.ComposeKoinDefaults
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun answerLocally() {
        LocalApiServiceProvider.answerApiLocally()
        ComposeKoinDefaults.readThisTestsKoin()
        // The app gets WorkManager from the library's startup provider, which the main screen's widget update
        // reaches; this one runs no work, as the library's test helper sets it.
        WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), Configuration.Builder().setExecutor { }.build()))
    }

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        WorkManagerImpl.setDelegate(null)
        stopKoin()
    }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode) +
            (view as ViewGroup).let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)

    private fun labels(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun texts(activity: MainActivity) = roots(activity.window.decorView).flatMap(::all).flatMap(::labels)

    /** Off-main-thread work comes back slowly in a full suite: up to ~10 s, leaving early. */
    private fun awaitUntil(ready: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (ready()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun startsOnTheHomeTabUnderTheTabBarAndItsSheetSaysTheRecentPlacesFailedOffline() {
        val app = RuntimeEnvironment.getApplication()
        // As the intro hands on (IntroActivity → ScreenNavigator.moveHome, NavigatorImpl), without a link.
        val intent = Intent(app, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // The screen's animations run endlessly: frames come only as the test's clock moves.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = main!!.get()

        // The start tab is the home page: its fragment under the tab bar's groups.
        awaitUntil { fragments(activity.supportFragmentManager).any { it is HomeFragment && it.isResumed } }
        assertTrue(fragments(activity.supportFragmentManager).any { it is HomeFragment && it.isResumed })
        val tabs = listOf(StringResourceIds.tab_drive_report, StringResourceIds.tab_place, StringResourceIds.tab_more).map(app::getString)
        awaitUntil { texts(activity).containsAll(tabs) }
        assertTrue(texts(activity).toString(), texts(activity).containsAll(tabs))

        // The home sheet loads the recent places; offline the call fails and the sheet says so.
        val error = app.getString(StringResourceIds.home_destination_container_error_title)
        awaitUntil { error in texts(activity) }
        assertTrue(texts(activity).toString(), error in texts(activity))
    }
}
