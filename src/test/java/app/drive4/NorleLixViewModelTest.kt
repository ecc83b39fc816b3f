package app.drive4

import android.os.Looper
import app.drive.ui.DriveLogState
import app.drive.ui.UiState2
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NorleLixViewModelTest {
    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun whenTheUsersDetailsFailToLoadTheDriveHistoryShowsItsError() {
        RuntimeEnvironment.getApplication()
        // Every call is answered 503, so the first load of the user's details fails.
        LocalApiServiceProvider.answerApiLocally()
        // As the drive report page gets it.
        val viewModel = GlobalContext.get().get<NorleLixViewModel>()
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (viewModel.driveScoreState.value != UiState2.Loading) break
            Thread.sleep(20)
        }
        assertEquals(UiState2.Error::class, viewModel.driveScoreState.value::class)
        assertEquals(DriveLogState.Error, viewModel.driveHistoryState.value)
    }
}
