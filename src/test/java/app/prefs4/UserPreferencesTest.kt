package app.prefs4

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserPreferencesTest {

    // The instance cache outlives a test's application, so each test starts and ends without it.
    @Before
    fun setUp() {
        BasePreferences.clearAll()
    }

    @After
    fun tearDown() {
        BasePreferences.clearAll()
        stopKoin()
    }

    @Test
    fun thePushFlagSetToTrueIsKeptForTheNextStart() {
        UserPreferences.getInstance().setSendToPushKey(true)

        assertTrue(UserPreferences.getInstance().sendToPushToken)
        BasePreferences.clearAll()
        assertTrue(UserPreferences.getInstance().sendToPushToken)
    }
}
