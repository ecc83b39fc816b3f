package com.brisavik.navi.home.ui.place.myplace

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.guide.DestinationButtonType
import app.resources4.StringResourceIds
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyPlaceListActivityTest {
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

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
    fun withNoSavedPlacesTheEmptyListOffersToAddOneThroughTheSimpleSearch() {
        val app = RuntimeEnvironment.getApplication()
        // As the search input screen opens it to pick a start point.
        val intent = MyPlaceListActivity.newIntent(app, DestinationButtonType.CHANGE_START_POINT)
        val activity = Robolectric.buildActivity(MyPlaceListActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val root = composeRoot(activity.window.decorView)!!
        assertTrue(texts(root).toString(), app.getString(StringResourceIds.txt_empty_my_place) in texts(root))

        clickable(root, app.getString(StringResourceIds.label_my_place_add_text))!!.config[SemanticsActions.OnClick].action!!.invoke()
        val next = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(SimpleSearchActivity::class.java.name, next.component?.className)
    }
}
