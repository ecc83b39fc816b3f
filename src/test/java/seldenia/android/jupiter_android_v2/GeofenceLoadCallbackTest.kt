package seldenia.android.jupiter_android_v2

import android.app.Application
import java.io.IOException
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import seldenia.android.jupiter_android_v2.data.GeofenceInput
import seldenia.android.jupiter_android_v2.data.GeofenceOutput
import seldenia.android.jupiter_android_v2.repository.PostInput

// The start hears from the geofence step whether every building level of the sector loaded.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeofenceLoadCallbackTest {

    private fun retrofit(url: String) =
        Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build()

    @Test
    fun aLevelWhoseRequestCannotConnectIsReportedAsFailed() {
        val url = "http://localhost:${ServerSocket(0).use { it.localPort }}/"
        val thread = JupiterThread("jupiterthread", retrofit(url), retrofit(url))
        val results = LinkedBlockingQueue<Pair<Boolean, String>>()

        thread.setPathPointKey("A_1F/", url, 7) { results.put(it) }

        assertEquals(Pair(false, "A_1F/"), results.poll(20, TimeUnit.SECONDS))
    }

    @Test
    fun aFailedLevelIsReportedWhenAnotherLevelAnswersLast() {
        val thread = JupiterThread("jupiterthread", retrofit("http://localhost/"), retrofit("http://localhost/"))
        val api = retrofit("http://localhost/").create(PostInput::class.java)
        // The shared state that setPathPointKey hands every callback of one load.
        val parsedKey = "A_1F/B_2F/".split("/")
        val requestCount = Ref.IntRef()
        val successCount = Ref.IntRef()
        val isSuccess = Ref.BooleanRef()
        val failedKeyList = Ref.ObjectRef<ArrayList<String>>().apply { element = arrayListOf() }
        val results = mutableListOf<Pair<Boolean, String>>()
        fun callbackFor(input: GeofenceInput) = GeofenceLoadCallback(
            requestCount, thread, input, successCount, parsedKey, isSuccess, { results.add(it) }, failedKeyList
        )
        val levelA = GeofenceInput(7, "A", "1F")
        val levelB = GeofenceInput(7, "B", "2F")

        callbackFor(levelA).onFailure(api.postGeofenceRequest(levelA), IOException("Connection refused"))
        callbackFor(levelB).onResponse(api.postGeofenceRequest(levelB), Response.success(GeofenceOutput()))

        assertEquals(listOf(Pair(false, "A_1F/")), results)
    }
}
