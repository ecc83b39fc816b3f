package com.brisavik.navi.home.ui.intro

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import app.auth.KakaoLoginManager
import app.carinfo.model.CarOwnerState
import app.home.R
import app.home.ui.HomeFragment
import app.navigation.ScreenNavigator
import app.res2.StringIds
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import com.brisavik.navi.activity.PermissionRequestActivity
import com.brisavik.navi.home.customview.HomeSearchBarView
import com.brisavik.navi.home.ui.main.MainActivity
import com.brisavik.navi.home.ui.place.beehive.PlaceBeehiveFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.brisavik.navi.home.ui.serviceblockingsituation.ServiceBlockingSituationActivity
import navi.common.ComposeKoinDefaults
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import search.keyword.SearchByKeywordFragment
import java.time.Duration

/** The walk from the launcher on a phone of 360 x 740 dp: each control the walk meets has a size, lies on the screen and takes a touch. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class SmallPhoneWalkTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LocalApiServiceProvider.answerApiLocally(200, "{}")
        ComposeKoinDefaults.readThisTestsKoin()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setExecutor { }.build()))
        // A device online, with room for the drive data.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity!!.activeNetwork, capabilities)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200_000, 100_000, 100_000)
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    @After
    fun tearDown() {
        KakaoLoginManager.currentState = CarOwnerState.Empty
        WorkManagerImpl.setDelegate(null)
        stopKoin()
    }

    /** Off-main-thread work comes back slowly in a full suite: up to ~20 s, leaving early. */
    private fun awaitUntil(ready: () -> Boolean): Boolean {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (ready()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The next screen the app starts, once its work on and off the main thread has come back. */
    private fun next(): Intent? {
        awaitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent?): T {
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** A view's rectangle on the screen: more than 0 px, within the 360 x 740 dp screen, and the first to take a touch at its centre. */
    private fun check(found: View?): Rect {
        val view = requireNotNull(found).also { layout(it.rootView) }
        val name = runCatching { app.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)
        val at = IntArray(2).also(view::getLocationOnScreen)
        val rect = onScreen(Rect(at[0], at[1], at[0] + view.width, at[1] + view.height), name)
        val root = screen(view.rootView)
        val hit = target(view.rootView, rect.exactCenterX() - root.left, rect.exactCenterY() - root.top, view)
        assertTrue("$name is covered by $hit", hit === view)
        return rect
    }

    private fun screen(root: View) = IntArray(2).also(root::getLocationOnScreen).let { Rect(it[0], it[1], it[0] + root.width, it[1] + root.height) }

    private fun onScreen(rect: Rect, name: String): Rect = rect.also {
        val dm = app.resources.displayMetrics
        assertTrue("$name is 0 px: $rect", rect.width() > 0 && rect.height() > 0)
        assertTrue("$name is off the screen: $rect", Rect(0, 0, dm.widthPixels, dm.heightPixels).contains(rect))
    }

    /** The view that takes a touch at a point of [view]: the last drawn first, the deepest that is clickable, or the one looked for. */
    private fun target(view: View, x: Float, y: Float, wanted: View): View? {
        if (view === wanted) return view
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) {
            val child = view.getChildAt(i)
            val cx = x + view.scrollX - child.x
            val cy = y + view.scrollY - child.y
            if (child.visibility == View.VISIBLE && cx >= 0 && cy >= 0 && cx < child.width && cy < child.height) {
                target(child, cx, cy, wanted)?.let { return it }
            }
        }
        return view.takeIf { it.isClickable || it.isLongClickable }
    }

    /** A touch at the centre of [rect], at a user's pace: the app's buttons take one click in 500 ms. */
    private fun tap(root: View, rect: Rect) {
        Thread.sleep(600)
        val x = (rect.centerX() - screen(root).left).toFloat()
        val y = (rect.centerY() - screen(root).top).toFloat()
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewGroup -> (if (view is RootForTest) all(view.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
            (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)

    private fun labels(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** A Compose control by its word: the clickable node that holds it, checked as a view is. */
    private fun control(root: View, label: String): Rect? {
        layout(root)
        val node = nodes(root).firstOrNull { n -> SemanticsActions.OnClick in n.config && all(n).any { label in labels(it) } } ?: return null
        val b = node.boundsInWindow
        val at = screen(root)
        return onScreen(Rect(b.left.toInt() + at.left, b.top.toInt() + at.top, b.right.toInt() + at.left, b.bottom.toInt() + at.top), label)
    }

    /** Each Compose control of a window that shows a word (a dialog's or notice's buttons), checked as a view is. */
    private fun controls(root: View): List<Rect> = nodes(root.also(::layout))
        .filter { n -> SemanticsActions.OnClick in n.config && all(n).any { labels(it).isNotEmpty() } }
        .map { n -> control(root, all(n).flatMap(::labels).first())!! }

    private fun dialogWindow(activity: FragmentActivity): View? =
        fragments(activity.supportFragmentManager).filterIsInstance<DialogFragment>().firstNotNullOfOrNull { it.dialog?.window?.decorView }

    /** The questions the app asks by itself (the event-news sheet, the Hi-pass question, ...): each is checked and
     *  put off, by its "later" or first button. */
    private fun answerQuestions(activity: FragmentActivity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        while (true) {
            val dialog = dialogWindow(activity) ?: break
            // A sheet of views: its texts and buttons, then the bottom row's left one ("later", "cancel"); else Compose's.
            val shown = views(dialog).filter { it is TextView && it.isShown && it.text.isNotEmpty() }
            if (shown.any { it is Button }) {
                shown.forEach { check(it) }
                tap(dialog, check(shown.filterIsInstance<Button>().sortedWith(compareBy({ -it.bottom }, { it.left })).first()))
            } else {
                tap(dialog, controls(dialog).first())
            }
            assertTrue("the touch closes the question", awaitUntil { dialogWindow(activity) !== dialog })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        }
    }

    // Compose lays out in the view's draw, which Robolectric skips: each root, and the views it holds, is laid out here.
    @OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun layout(v: View) {
        if (v is RootForTest) v.measureAndLayoutForTest()
        if (v is ViewGroup) (0 until v.childCount).forEach { layout(v.getChildAt(it)) }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun shown(activity: FragmentActivity, page: Class<out Fragment>) =
        fragments(activity.supportFragmentManager).firstOrNull { page.isInstance(it) && it.isResumed && it.view != null }

    @Test
    fun fromTheLauncherEachScreenWithinThreeTouchesShowsItsControlsOnThePhone() {
        // As the launcher starts the app: without the base permissions the intro hands over to the guide.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, IntroActivity::class.java)
        Robolectric.buildActivity(IntroActivity::class.java, launch).setup()
        val guide = open(PermissionGuideActivity::class.java, next())
        awaitUntil { guide.window.decorView.width > 0 }
        val root = guide.window.decorView
        // The guide's title, a row for each permission the phone asks for (the code hides the others) and its button.
        val texts = views(root).filterIsInstance<TextView>().filter { it.isShown }
        assertTrue(texts.size > 5 && texts.all { it.text.isNotBlank() })
        texts.forEach { check(it) }
        // Touch 1: the guide's button asks for the permissions, which the user grants.
        tap(root, check(root.findViewById<View>(ViewIds2.permission_guide_btn_check)))
        var request = next()
        while (request?.component?.className == PermissionRequestActivity::class.java.name) {
            val asking = open(PermissionRequestActivity::class.java, request)
            val asked = shadowOf(asking).lastRequestedPermission
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            request = shadowOf(app).nextStartedActivity
        }
        // Touch 2: the overlay permission's dialog; "next" goes on without it, to the intro.
        awaitUntil { dialogWindow(guide) != null }
        val overlay = dialogWindow(guide)!!
        assertEquals(2, controls(overlay).size)
        tap(overlay, control(overlay, app.getString(StringIds.label_permission_next))!!)
        val intro2 = open(IntroActivity::class.java, next())
        // The login stops at the missing Play services, and the intro shows the service notice.
        val notice = open(ServiceBlockingSituationActivity::class.java, next()).window.decorView
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(2, controls(notice).size)
        // Past the notice the intro goes home (IntroState.AdSplashReadyState): its own navigator's intent.
        GlobalContext.get().get<ScreenNavigator>().moveHome(intro2, null)
        val main = open(MainActivity::class.java, next())
        awaitUntil { shown(main, HomeFragment::class.java) != null }
        val screen = main.window.decorView
        // The start's own questions come once the tab bar shows.
        awaitUntil { control(screen, app.getString(StringResourceIds.tab_place)) != null && dialogWindow(main) != null }
        answerQuestions(main)
        val home = shown(main, HomeFragment::class.java)!!.requireView()
        // The home page's buttons over the map, and the contents sheet's handle.
        for (id in listOf(R.id.iv_search_bar_teltevio, R.id.cv_safe_drive, R.id.container_map_layer, R.id.ic_bottom_sheet_scroll)) check(home.findViewById<View>(id))
        // Touch 1 from home: the search bar opens the keyword search; back, at a user's pace, returns.
        tap(screen, check(home.findViewById<View>(R.id.cl_search_bar)))
        assertTrue("the keyword search opens", awaitUntil { shown(main, SearchByKeywordFragment::class.java) != null })
        main.onBackPressedDispatcher.onBackPressed()
        awaitUntil { main.currentRoute == HomeFragment.PAGE_ID }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // Each tab opens its page, answering the page's own questions; the tab bar stays on the screen.
        val pages = listOf(StringResourceIds.tab_drive_report to "PAGE_DRIVE_REPORT", StringResourceIds.tab_place to "PAGE_PLACE_BEEHIVE",
            StringResourceIds.tab_carowner to "PAGE_CAR_OWNER", StringResourceIds.tab_more to "PAGE_MORE", StringResourceIds.tab_home to HomeFragment.PAGE_ID)
        for ((tab, page) in pages) {
            awaitUntil { control(screen, app.getString(tab)) != null }
            tap(screen, control(screen, app.getString(tab))!!)
            assertTrue(page, awaitUntil { main.currentRoute == page })
            answerQuestions(main)
            if (page == "PAGE_PLACE_BEEHIVE") {
                // The places page's search bar, tag button and the shown buttons.
                val places = views(shown(main, PlaceBeehiveFragment::class.java)!!.requireView())
                check(places.first { it is HomeSearchBarView })
                check(places.first { it.id == R.id.tag_change_btn })
                places.filter { it is FloatingActionButton && it.isShown }.forEach { check(it) }
                // Touch 2: the refresh button asks first, in a dialog whose cancel (touch 3) closes it.
                val refresh = places.first { it is FloatingActionButton && it.isShown && it.contentDescription == app.getString(R.string.txt_refresh) }
                tap(screen, check(refresh))
                awaitUntil { dialogWindow(main) != null }
                val asking = dialogWindow(main)!!
                assertEquals(2, controls(asking).size)
                tap(asking, control(asking, app.getString(StringIds.label_cancel))!!)
                assertTrue("cancel closes the dialog", awaitUntil { dialogWindow(main) == null })
            }
            // Every page keeps the tab bar on the screen for the next touch.
            assertTrue(page, control(screen, app.getString(StringResourceIds.tab_more)) != null)
        }
    }
}
