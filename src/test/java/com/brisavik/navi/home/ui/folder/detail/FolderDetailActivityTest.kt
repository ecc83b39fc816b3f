package com.brisavik.navi.home.ui.folder.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.destination2.SyncedPlaces
import app.folder.model.Folder
import com.brisavik.navi.home.ui.folder.list.MyFolderActivity
import k60.FolderModel
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FolderDetailActivityTest {
    @org.junit.Before fun answerLocally() = navi.common.LocalApiServiceProvider.answerApiLocally()


    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        Thread.currentThread().uncaughtExceptionHandler = null
        SyncedPlaces.clear()
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    private fun composeView(view: View): View? =
        if (view is RootForTest) view else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeView(g.getChildAt(it)) } }

    private fun clickable(node: SemanticsNode, label: String): SemanticsNode? =
        if (SemanticsActions.OnClick in node.config && label in texts(node)) node
        else node.children.firstNotNullOfOrNull { clickable(it, label) }

    private fun firstClickable(node: SemanticsNode): SemanticsNode? =
        if (SemanticsActions.OnClick in node.config) node else node.children.firstNotNullOfOrNull(::firstClickable)

    @Test
    fun theDefaultFolderShowsUnderItsLabelAndTheToolbarBackCloses() {
        val folder = FolderModel(0, Folder.DEFAULT_KEY, 3, FolderModel.DEFAULT_COLOR_HEX, Long.MAX_VALUE)
        val activity = Robolectric.buildActivity(FolderDetailActivity::class.java, FolderDetailActivity.getIntent(app, folder)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val root = composeRoot(activity.window.decorView)!!
        assertFalse(activity.isFinishing)
        assertTrue(texts(root).toString(), Folder.DEFAULT_VALUE in texts(root))

        firstClickable(root)!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFolderListsTheSyncedPlacesFiledInIt() {
        // On a device an error that reaches the main thread ends the app: the screen's pins on the map raise none.
        val uncaught = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, error -> uncaught += error }
        SyncedPlaces.sync { path ->
            if (path == "/api/v1/folders") """{"folders":[{"folder_name":"${SyncedPlaces.FOLDER}","favorite_count":2}],"folder_count":1}""" else null
        }
        // The folder list loads the folders off the main thread, and its lazy list lays out its rows as it is measured
        // (Robolectric draws no frames). A tap on the folder opens its detail.
        val folders = Robolectric.buildActivity(MyFolderActivity::class.java, MyFolderActivity.newIntent(app)).setup().get()
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            composeView(folders.window.decorView)!!.requestLayout()
            shadowOf(Looper.getMainLooper()).idle()
            if (SyncedPlaces.FOLDER in texts(composeRoot(folders.window.decorView)!!)) break
            Thread.sleep(20)
        }
        clickable(composeRoot(folders.window.decorView)!!, SyncedPlaces.FOLDER)!!.config[SemanticsActions.OnClick].action!!.invoke()
        val activity = Robolectric.buildActivity(FolderDetailActivity::class.java, shadowOf(folders).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val shown = texts(composeRoot(activity.window.decorView)!!)
        assertTrue(shown.toString(), SyncedPlaces.MARKET in shown && SyncedPlaces.PARK in shown)
        assertTrue(shown.toString(), app.getString(resources.R.string.txt_folder_place_count, 2) in shown)
        assertTrue(uncaught.toString(), uncaught.isEmpty())
    }

    @Test
    fun aStartWithoutAFolderCloses() {
        val activity = Robolectric.buildActivity(FolderDetailActivity::class.java, Intent(app, FolderDetailActivity::class.java)).setup().get()
        assertTrue(activity.isFinishing)
    }
}
