package com.brisavik.navi.home.ui.more.drive.mapsetting

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.car3.getFontScaleFactor
import app.lab.MapFontSize
import app.mapsetting.ReportType
import app.navi.settings2.NaviSettingRepository
import app.resources4.StringResourceIds
import navi.common.LocalApiServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MoreNaviMapSettingActivityTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    private fun clickables(node: SemanticsNode): List<SemanticsNode> =
        listOfNotNull(node.takeIf { SemanticsActions.OnClick in it.config }) + node.children.flatMap(::clickables)

    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }

    @Test
    fun withoutASettingTypeTheScreenDoesNotOpen() {
        assertThrows(IllegalStateException::class.java) {
            Robolectric.buildActivity(MoreNaviMapSettingActivity::class.java, Intent(app, MoreNaviMapSettingActivity::class.java)).setup()
        }
    }

    @Test
    fun theMapFontSizeOpenedPastTheLauncherSetsTheChosenSizeOnTheSdk() {
        LocalApiServiceProvider.answerApiLocally()
        // A process restored straight into the setting: no launcher ran before it.
        val intent = MoreNaviMapSettingActivity.newIntent(app, ReportType.ParcelableTypeOne)
        val activity = Robolectric.buildActivity(MoreNaviMapSettingActivity::class.java, intent).setup().get()
        settle()

        val large = app.getString(StringResourceIds.more_map_font_size_large)
        clickables(composeRoot(activity.window.decorView)!!).single { large in texts(it) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        repeat(24) { if (getFontScaleFactor() != MapFontSize.LARGE.ratio) settle() } // the SDK takes the size off the main thread

        assertEquals(MapFontSize.LARGE, GlobalContext.get().get<NaviSettingRepository>().mapFontSize)
        // The SDK keeps the map labels' scale in its own settings.
        assertEquals(MapFontSize.LARGE.ratio, getFontScaleFactor())
    }
}
