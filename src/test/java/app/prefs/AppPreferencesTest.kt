package app.prefs

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The home screen's local preferences (LocalPreferences): the front popup, the splash cache and the banner
// timer read and write them. They need only a preferences file.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppPreferencesTest {

    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("home", Context.MODE_PRIVATE)
    private val preferences = AppPreferences(prefs)

    @Test
    fun theLastPopupIdIsUnsetUntilSavedEvenAsItsDefault() {
        assertEquals(-1, preferences.lastFrontPopupId.get())
        assertFalse(preferences.lastFrontPopupId.isSet())

        preferences.lastFrontPopupId.set(-1)

        assertTrue(AppPreferences(prefs).lastFrontPopupId.isSet())
    }

    @Test
    fun aDeletedSplashReadsAsItsDefaultAgain() {
        preferences.cachedSplash.set("{\"id\":7}")

        preferences.cachedSplash.delete()

        assertEquals("", preferences.cachedSplash.get())
        assertFalse(preferences.cachedSplash.isSet())
    }

    @Test
    fun aBannerClickTimeIsKeptWhole() {
        preferences.skipBannerClickTime.set(1_700_000_000_000)

        assertEquals(1_700_000_000_000, AppPreferences(prefs).skipBannerClickTime.get())
    }

    @Test
    fun clearingWipesEveryHomePreference() {
        preferences.searchCount.set(3)
        prefs.edit { putString("other", "x") }

        preferences.clear()

        assertEquals(0, preferences.searchCount.get())
        assertFalse(prefs.contains("other"))
    }
}
