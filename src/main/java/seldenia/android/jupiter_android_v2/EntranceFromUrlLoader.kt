/*
 * Downloads one entrance CSV for a sector and key, turns each non-empty row into a
 * SimulationResult, and stores the list both in the thread's entranceInfo map and in its cache. It
 * runs as a no-argument function. On an HTTP 200 reply it reads the body through a second stream
 * opened on the same URL. keyCount is raised after every reply that ends without an IOException,
 * whether or not any data arrived, so callers can count finished keys.
 */
package seldenia.android.jupiter_android_v2

import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import kotlin.jvm.internal.Ref
import seldenia.android.jupiter_android_v2.data.SimulationResult

class EntranceFromUrlLoader(
    private val urlInput: String,
    private val sectorId: Int,
    private val key: String,
    private val thread: JupiterThread,
    private val keyCount: Ref.IntRef
) : () -> Unit {
    override fun invoke() {
        val entranceList = ArrayList<SimulationResult>()
        try {
            // No separator is added before sectorId, so urlInput must supply its own; for example
            // "base/" with sector 3 and key K gives "base/3/K.csv".
            val url: URL = URL("$urlInput$sectorId/$key.csv")
            val urlConnection: URLConnection =
                FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
            val response = (urlConnection as HttpURLConnection).responseCode
            if (response == 200) {
                val inputStream = FirebasePerfUrlConnection.openStream(url)
                var reader = BufferedReader(InputStreamReader(inputStream))
                var line: String?
                var count = 0
                while (reader.readLine().also { line = it } != null) {
                    val parsedList = line!!.split(",")
                    // count includes blank lines, so a file of only blank lines still stores an
                    // empty list rather than logging a failure.
                    count++
                    if (line!!.isNotEmpty()) {
                        entranceList.add(
                            SimulationResult(
                                parsedList[0],
                                parsedList[1].toFloat(),
                                parsedList[2].toFloat(),
                                parsedList[3].toFloat()
                            )
                        )
                    }
                }
                reader.close()
                if (count > 0) {
                    thread.entranceInfo[key] = entranceList
                    // Save
                    thread.saveEntranceToCache(key, entranceList)

                } else {
                    Log.d("EntranceData", "(Jupiter) Fail : Load entranceInfo from url")
                }
            }
            // This is also reached for non-200 replies, so a key counts as finished even when
            // nothing was stored.
            keyCount.element += 1
        } catch (e: IOException) {
            // On IOException keyCount is not incremented.
            e.printStackTrace()
        }
    }
}
