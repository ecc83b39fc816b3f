package app.destination2

import android.os.Looper
import app.api.BeehiveApi
import app.data.api.DestinationRepository
import app.prefs4.DestinationPreferences
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import navi.common.LocalApiServiceProvider
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Test helper: a new user's two saved places, both in the folder "Han River Picnic", one tagged "Markets" and the
 * other "Cafes", as the server's beehive list gives them. [sync] answers the API locally ([bodyFor], or that list for
 * the sync and "{}" for the rest, with [codeFor] or 200) and runs the place tab's refresh: the sync into the local database, then the tag list.
 */
object SyncedPlaces {
    const val FOLDER = "Han River Picnic"
    const val MARKET = "Gwangjang Market"
    const val PARK = "Yeouido Hangang Park"

    const val BEEHIVE_LIST = """{"sync_time":1,"beehiveCount":0,"tag_list":["$FOLDER","Markets","Cafes"],
        "beehive_list":[
          {"id":"p1","name":"$MARKET","x":310000,"y":552000,"rpflag":"*","tag_list":["$FOLDER","Markets"]},
          {"id":"p2","name":"$PARK","x":302000,"y":547000,"rpflag":"*","tag_list":["$FOLDER","Cafes"]}]}"""

    fun sync(codeFor: (path: String) -> Int? = { null }, bodyFor: (path: String) -> String? = { null }) {
        LocalApiServiceProvider.answerApiLocally(200, "{}", seen = {}, codeFor = codeFor) { path -> bodyFor(path) ?: BEEHIVE_LIST.takeIf { path == "/api/v1/beehive" } }
        // DestinationManager keeps the first server client it is given for the whole process, and the test JVM starts many
        // applications: it is handed this one's.
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField<Lazy<BeehiveApi>>(DestinationManager::class.java, "beehiveService"),
            "_value", GlobalContext.get().get<BeehiveApi>())
        val places = GlobalContext.get().get<DestinationRepository>()
        runOnMain {
            places.refresh()
            places.fetchTagList()
        }
    }

    /** The local database and the saved tag choice outlive a test's application: what [sync] left goes. */
    fun clear() {
        DestinationManager.deleteAllCache().blockingAwait()
        DestinationPreferences.getInstance().currentTagName = null
    }

    /** The app's coroutines come back to the main thread, so the test's thread runs its queue until [block] ends. */
    fun runOnMain(block: suspend () -> Unit) {
        val job = MainScope().launch { block() }
        val deadline = System.currentTimeMillis() + 10_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
