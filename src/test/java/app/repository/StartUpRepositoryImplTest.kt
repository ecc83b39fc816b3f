package app.repository

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import api.response.StartUpResp
import app.network.api.ImagePrefetcher
import app.network.api.StartUpApi
import app.prefs.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.IOException

// The start-up settings that the intro and home screens read, and the splash kept for the next start; the
// rules need none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartUpRepositoryImplTest {

    private val context = RuntimeEnvironment.getApplication().also {
        // The app gets WorkManager from the library's startup provider. This one runs no work, and is the
        // test's own, as the library's test helper sets it: WorkManager keeps its instance for the whole JVM.
        WorkManagerImpl.setDelegate(WorkManagerImpl(it, Configuration.Builder().setExecutor { }.build()))
    }
    private val preferences = AppPreferences(context.getSharedPreferences("home", Context.MODE_PRIVATE))

    @After
    fun tearDown() = WorkManagerImpl.setDelegate(null)

    private class Server(var answer: StartUpResp?) : StartUpApi {
        var calls = 0
        override suspend fun startUp(): StartUpResp {
            calls++
            return answer ?: throw IOException("offline")
        }
    }

    private fun splash(id: Long, endAt: String) =
        StartUpResp.SplashResp("#ffffff", null, null, "left", "2020-01-01T00:00:00.000Z", endAt, null, id)

    private fun startUp(vararg splash: StartUpResp.SplashResp) =
        StartUpResp(splash.toList(), null, publicKey = "key", latestUpdate = null, ubiConfig = null)

    private fun repository(server: StartUpApi) = StartUpRepositoryImpl(server, ImagePrefetcher(context), preferences)

    @Test
    fun theStartUpIsAskedOnceAndThenAnsweredFromMemory() = runBlocking {
        val server = Server(startUp())
        val repository = repository(server)

        val first = repository.startUp()

        assertSame(first, repository.startUp())
        assertEquals(1, server.calls)
    }

    @Test
    fun aFailedStartUpGivesNothingAndIsAskedAgain() = runBlocking {
        val server = Server(null)
        val repository = repository(server)

        assertNull(repository.startUp())
        server.answer = startUp()
        assertEquals("key", repository.startUp()?.publicKey)
        assertEquals(2, server.calls)
    }

    @Test
    fun aCurrentSplashIsKeptForTheNextStart() = runBlocking {
        repository(Server(startUp(splash(7, "2999-01-01T00:00:00.000Z"), splash(8, "2999-01-01T00:00:00.000Z")))).startUp()

        assertEquals(7L, repository(Server(null)).getCachedSplash()?.id)
    }

    @Test
    fun anExpiredSplashIsNotKept() = runBlocking {
        repository(Server(startUp(splash(7, "2001-01-01T00:00:00.000Z")))).startUp()

        assertNull(repository(Server(null)).getCachedSplash())
    }

    @Test
    fun aStartUpWithoutSplashDropsTheKeptOne() = runBlocking {
        repository(Server(startUp(splash(7, "2999-01-01T00:00:00.000Z")))).startUp()

        repository(Server(startUp())).startUp()

        assertNull(repository(Server(null)).getCachedSplash())
    }

    @Test
    fun aStartUpWithAnExpiredSplashDropsTheKeptOne() = runBlocking {
        repository(Server(startUp(splash(7, "2999-01-01T00:00:00.000Z")))).startUp()

        repository(Server(startUp(splash(8, "2001-01-01T00:00:00.000Z")))).startUp()

        assertNull(repository(Server(null)).getCachedSplash())
    }

    @Test
    fun anUnreadableKeptSplashIsDropped() {
        preferences.cachedSplash.set("{\"id\":")

        assertNull(repository(Server(null)).getCachedSplash())
        assertFalse(preferences.cachedSplash.isSet())
    }
}
