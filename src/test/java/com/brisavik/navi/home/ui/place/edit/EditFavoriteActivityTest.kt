package com.brisavik.navi.home.ui.place.edit

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.util2.toWgs84
import com.kakao.vectormap.KakaoMap
import favorite.FavoritePlace
import homeresources.R
import map.layer2.MapPlaceItem
import okio.Buffer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class EditFavoriteActivityTest {
    @org.junit.Before fun answerLocally() = navi.common.LocalApiServiceProvider.answerApiLocally()


    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        Thread.currentThread().uncaughtExceptionHandler = null
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val favorite = FavoritePlace(id = "bh-7", name = "Harbour Library", x = 309946, y = 552085, address = "12 Quay Road")

    /** Opens the editor as the saved places' list does; the map reports ready once the screen holds it. */
    private fun open(): EditFavoriteActivity {
        val activity = Robolectric.buildActivity(EditFavoriteActivity::class.java, EditFavoriteActivity.getIntent(app, favorite)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The editor's map as its controller keeps it (the stand-in map draws nothing): the map core. */
    private fun mapCore(activity: EditFavoriteActivity): Any {
        val proxy = ReflectionHelpers.getField<Any>(ReflectionHelpers.getField<Any>(activity, "mainMapController"), "mapProxy")
        return ReflectionHelpers.getField<Any>(ReflectionHelpers.getField<Any>(proxy, "mapController"), "kakaoMapDelegate")
    }

    private fun composeView(view: View): View? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeView(view.getChildAt(it)) }
        else -> null
    }

    private fun composeRoot(view: View): SemanticsNode? = (composeView(view) as RootForTest?)?.semanticsOwner?.unmergedRootSemanticsNode

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) + node.children.flatMap(::texts)

    private fun clickable(node: SemanticsNode, label: String): SemanticsNode? =
        if (SemanticsActions.OnClick in node.config && label in texts(node)) node
        else node.children.firstNotNullOfOrNull { clickable(it, label) }

    @Test
    fun theEditorShowsTheFavoriteOnItsMapWithNothingThrown() {
        // On a device an error that reaches the main thread ends the app.
        val uncaught = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, error -> uncaught += error }
        val activity = open()

        val core = mapCore(activity)
        val markers = ReflectionHelpers.getField<Map<MapPlaceItem, *>>(ReflectionHelpers.getField<Any>(core, "labelManager"), "markers")
        assertEquals(listOf("Harbour Library"), markers.keys.map { it.mapPlaceInfo.name })
        // The camera is fitted on the place alone.
        val place = favorite.katec.toWgs84()
        val camera = ReflectionHelpers.getField<KakaoMap>(core, "kakaoMap").cameraPosition!!.position
        assertEquals(place.latitude, camera.latitude, 1e-6)
        assertEquals(place.longitude, camera.longitude, 1e-6)
        assertTrue(uncaught.toString(), uncaught.isEmpty())
    }

    @Test
    fun theEditorShowsTheFavoritesNameAndCancelLeavesWithoutSaving() {
        val activity = open()

        val root = composeRoot(activity.window.decorView)!!
        val shown = texts(root)
        assertTrue(shown.toString(), "Harbour Library" in shown)
        assertTrue(shown.toString(), "12 Quay Road" in shown)

        clickable(root, app.getString(R.string.label_cancel))!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    // The system rebuilds the editor, say after taking it away in the background: the place shows again.
    @Test
    fun aRecreatedEditorShowsTheFavoriteAgain() {
        val screen = Robolectric.buildActivity(EditFavoriteActivity::class.java, EditFavoriteActivity.getIntent(app, favorite)).setup()
        shadowOf(Looper.getMainLooper()).idle()

        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = composeRoot(screen.get().window.decorView)?.let(::texts).orEmpty()
        assertTrue(shown.toString(), "Harbour Library" in shown)
    }

    // A phone's height, so that both folders' rows show under the map.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun savingAfterTickingTwoFoldersAndUntickingOneSendsTheOtherFolder() {
        val sent = CopyOnWriteArrayList<String>()
        // The user's two folders (`UserFolderResp`), none holding the place yet; the save answers the place (`BeehiveResp`).
        navi.common.LocalApiServiceProvider.answerApiLocally(200, "[]", seen = { request ->
            if (request.url.encodedPath == "/api/v1/favorite") sent += Buffer().also { request.body!!.writeTo(it) }.readUtf8()
        }) { path ->
            when (path) {
                "/api/v1/folders" -> """{"folders":[{"folder_name":"Cafes","favorite_count":3},{"folder_name":"Markets","favorite_count":1}],"folder_count":2}"""
                "/api/v1/favorite" -> """{"id":"bh-7","name":"Harbour Library","x":309946,"y":552085,"rpflag":"*","folder_list":["Markets"],"update_time":2}"""
                else -> null
            }
        }
        val activity = open()
        fun root() = composeRoot(activity.window.decorView)!!
        fun await(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < deadline) {
                // The lazy list lays out its rows as it is measured (Robolectric draws no frames).
                composeView(activity.window.decorView)!!.requestLayout()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(10)
            }
        }
        fun tap(label: String) {
            clickable(root(), label)!!.config[SemanticsActions.OnClick].action!!.invoke()
            shadowOf(Looper.getMainLooper()).idle()
        }
        await { clickable(root(), "Markets (1)") != null }

        tap("Cafes (3)")
        tap("Markets (1)")
        tap("Cafes (3)")
        tap(app.getString(R.string.label_save))
        await { activity.isFinishing }

        assertEquals(1, sent.size)
        assertEquals(listOf("Markets"), JSONObject(sent.single()).getJSONArray("folder_list").let { a -> List(a.length()) { a.getString(it) } })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    // The user's folders could not be loaded: a save would take the place out of all its folders, so none is sent.
    @Test
    fun savingAfterTheFoldersFailedToLoadSendsNothingAndSaysSo() {
        val paths = CopyOnWriteArrayList<String>()
        // Every call fails but the save, which answers the place (`BeehiveResp`).
        navi.common.LocalApiServiceProvider.answerApiLocally(503, "{}", seen = { paths += it.url.encodedPath },
            codeFor = { if (it == "/api/v1/favorite") 200 else null }) { path ->
            if (path == "/api/v1/favorite") """{"id":"bh-7","name":"Harbour Library","x":309946,"y":552085,"rpflag":"*","folder_list":[],"update_time":2}""" else null
        }
        val activity = open()
        fun root() = composeRoot(activity.window.decorView)!!
        fun await(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < deadline) {
                composeView(activity.window.decorView)!!.requestLayout()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(10)
            }
        }
        // The place's folders are asked for after the user's folders; then their failure reaches the screen.
        await { "/api/v1/beehive/user" in paths }
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }

        clickable(root(), app.getString(R.string.label_save))!!.config[SemanticsActions.OnClick].action!!.invoke()
        val failed = app.getString(R.string.favorite_edit_save_fail)
        await { failed in texts(root()) || activity.isFinishing }

        assertTrue(paths.toString(), "/api/v1/favorite" !in paths)
        assertTrue(failed in texts(root()))
        assertTrue(!activity.isFinishing)
    }
}
