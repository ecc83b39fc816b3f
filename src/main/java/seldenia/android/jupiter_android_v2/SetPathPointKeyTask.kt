/*
 * Background job, run through invoke, that downloads one level's path-point CSV and installs it
 * into the shared JupiterThread. Each line yields a mode, an x,y point, a scale and a list of
 * headings. The four lists are written into the thread's maps under buildingLevelKey and also
 * handed to its map-matching calculator. Several such tasks share successCount and keyCount, and
 * the task that brings keyCount to parsedKey.size - 1 clears the thread's processing flag and
 * passes the calculator to the phase controller.
 */
package seldenia.android.jupiter_android_v2

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref

internal class SetPathPointKeyTask(
    private var urlInput: String,
    private var sectorID: Int,
    private var buildingLevelKey: String,
    private var thread: JupiterThread,
    private var successCount: Ref.IntRef,
    private var keyCount: Ref.IntRef,
    private var parsedKey: List<String>
):() -> Unit {

    override fun invoke() {
        val modeList: ArrayList<Float> = ArrayList()
        val headingRangeList: ArrayList<ArrayList<Float>> = ArrayList()
        val pathPointList: ArrayList<Array<Float>> = ArrayList()
        val scaleList: ArrayList<Float> = ArrayList()

        var conn: HttpURLConnection? = null
        try {
            // The URL is urlInput, then the sector id, a slash, the key with
            // removeLevelDirectionString applied, and ".csv".
            val strUrl = urlInput + sectorID + "/" + removeLevelDirectionString(buildingLevelKey) + ".csv"
            val url = URL(strUrl)
            conn = url.openConnection() as HttpURLConnection
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val iss = conn.inputStream
                var count = 0
                val lines: Sequence<String> = BufferedReader(InputStreamReader(iss)).lineSequence()
                lines.forEachIndexed { _, line ->
                    val parsed = line.split(",").toList()
                    // Columns from index 4 onward hold the heading values of the path point
                    val tempList = ArrayList<Float>()
                    val numParsed = parsed.size
                    for (i in 4 until numParsed) {
                        if (parsed[i] != "") {
                            tempList.add(parsed[i].toFloat())
                        }
                    }
                    count += 1
                    modeList.add(parsed[0].toFloat())
                    val pp: Array<Float> = arrayOf(parsed[1].toFloat(), parsed[2].toFloat())
                    pathPointList.add(pp)
                    scaleList.add(parsed[3].toFloat())
                    headingRangeList.add(tempList)
                }
                iss.close()
                // An empty file changes nothing in the thread and is not counted as a success.
                if (count > 0) {
                    thread.pathPointModeMap[buildingLevelKey] = modeList
                    thread.pathPointMap[buildingLevelKey] = pathPointList
                    thread.pathPointHeadingMap[buildingLevelKey] = headingRangeList
                    thread.pathPointScaleMap[buildingLevelKey] = scaleList
                    thread.isRequestPPMap[buildingLevelKey] = true
                    thread.jupiterMapMatchingCalculator.setPathPointInfo(
                        pathPointModeMapInput = modeList,
                        pathPointHeadingMapInput = headingRangeList,
                        pathPointMapInput = pathPointList,
                        pathPointScaleInput = scaleList,
                        isRequestPPMapInput = true,
                        level = buildingLevelKey
                    )
                    successCount.element += 1
                }
            }
            // Counted for every key that reaches this point, including non-OK responses, so
            // completion does not depend on success.
            keyCount.element += 1

            if (keyCount.element == parsedKey.size -1) {
                thread.setProcessingRequestPP(false)
                thread.jupiterPhaseController.setMapMatchingCalculator(thread.jupiterMapMatchingCalculator)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // A network failure still counts toward completion, so the final step runs even if
            // this key fails.
            keyCount.element += 1

            if (keyCount.element == parsedKey.size -1) {
                thread.setProcessingRequestPP(false)
                thread.jupiterPhaseController.setMapMatchingCalculator(thread.jupiterMapMatchingCalculator)
            }
        } finally {
            conn?.disconnect()
        }
    }
}
