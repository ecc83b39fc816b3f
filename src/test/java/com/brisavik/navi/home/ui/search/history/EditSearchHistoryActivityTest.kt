package com.brisavik.navi.home.ui.search.history

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import app.res2.R
import app.resources4.StringResourceIds
import app.search3.HistoryUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import navi.common.LocalApiServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import searchres.ToastStrings
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EditSearchHistoryActivityTest {

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    private fun clickable(node: SemanticsNode, label: String): SemanticsNode? =
        if (SemanticsActions.OnClick in node.config && label in texts(node)) node
        else node.children.firstNotNullOfOrNull { clickable(it, label) }

    @Test
    fun theRecentSearchesEditorDeletesOneKeywordThenAll() {
        val app = RuntimeEnvironment.getApplication()
        LocalApiServiceProvider.answerApiLocally()
        val history = GlobalContext.get().get<HistoryUseCase>()
        // Two keywords kept as the keyword search page keeps them.
        runBlocking { history.clearSearchHistory(); history.addHistory("harbour"); history.addHistory("bakery") }
        // Online: the editor is built only with a connection.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // As the recent list's edit button opens it.
        val intent = EditSearchHistoryActivity.newIntent(app, EditSearchHistoryActivity.EditSearchHistoryType.SEARCH_HISTORY)
        val activity = Robolectric.buildActivity(EditSearchHistoryActivity::class.java, intent).setup().get()
        fun root() = composeRoot(activity.window.decorView)!!
        fun tap(label: String) {
            for (i in 0 until 500) { shadowOf(Looper.getMainLooper()).idle(); if (clickable(root(), label) != null) break; Thread.sleep(20) }
            // The buttons ignore a tap within half a second of the last one.
            Thread.sleep(600)
            clickable(root(), label)!!.config[SemanticsActions.OnClick].action!!.invoke()
        }
        fun kept() = runBlocking { history.history.first().map { it.name } }

        tap("harbour")
        tap(app.getString(StringResourceIds.text_remove_btn_with_count, 1))
        for (i in 0 until 500) { shadowOf(Looper.getMainLooper()).idle(); if (kept() == listOf("bakery")) break; Thread.sleep(20) }
        assertEquals(listOf("bakery"), kept())

        tap(app.getString(StringResourceIds.edit_history_select_all))
        tap(app.getString(StringResourceIds.text_remove_btn_with_count, 1))
        for (i in 0 until 500) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); if (activity.isFinishing) break; Thread.sleep(20) }
        assertEquals(emptyList<String>(), kept())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun offlineTheEditorShowsTheApiErrorAndItsConfirmLeaves() {
        // Robolectric's network has no internet capability, so the device counts as offline.
        val app = RuntimeEnvironment.getApplication()
        val intent = EditSearchHistoryActivity.newIntent(app, EditSearchHistoryActivity.EditSearchHistoryType.RECENT_DEST)
        val activity = Robolectric.buildActivity(EditSearchHistoryActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val root = composeRoot(dialog.requireDialog().window!!.decorView)!!
        assertTrue(texts(root).toString(), app.getString(ToastStrings.toast_title_api_error_common) in texts(root))

        // The buttons ignore a tap within half a second of the last one, counted in real time from when they are first drawn.
        Thread.sleep(600)
        clickable(root, app.getString(R.string.label_confirm))!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(activity.isFinishing)
    }
}
