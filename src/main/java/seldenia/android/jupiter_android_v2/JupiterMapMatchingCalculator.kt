/*
 * Matches a dead-reckoned position to stored path points, and tests positions against rectangular
 * areas, all stored per building and level. setPathPointInfo and setAreaInfo fill per-key maps of
 * parallel lists (coordinates, headings, mode, velocity scale) and of boxes. mapMatching reads
 * those maps under the key building + "_" + level, so the setters must be given that same key as
 * their level argument. mapMatching gathers path points within 20 units, sorts them by distance
 * and picks one by rules chosen from drModeInput, isUseHeading and mode. It returns a
 * MapMatchingResult whose success flag says whether a point was chosen. checkInLevelChangeArea
 * reads the level change boxes on its own.
 */
package seldenia.android.jupiter_android_v2

import java.io.IOException
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

import seldenia.android.jupiter_android_v2.data.FineLocationTrackingOutput
import seldenia.android.jupiter_android_v2.data.MapMatchingResult
import seldenia.android.jupiter_android_v2.data.ReferencePointData

/**
 * State lives in public mutable maps keyed by building_level strings, and each setter call
 * replaces the entries for one key.
 */
class JupiterMapMatchingCalculator {

    /**
     * Per key, one mode value per path point, parallel by index to pathPointMap; a value of 1F
     * marks the points accepted when heading use is on.
     */
    var pathPointModeMap: MutableMap<String, ArrayList<Float>> = mutableMapOf()
    /**
     * Per key, the headings in degrees that each path point accepts, compared with the 0/360 wrap
     * in mapMatching; an empty list makes that point fail the heading test.
     */
    var pathPointHeadingMap: MutableMap<String, ArrayList<ArrayList<Float>>> = mutableMapOf()
    /**
     * Per key, the path point coordinates; mapMatching reads element 0 as x and element 1 as y, so
     * each array needs at least two entries.
     */
    var pathPointMap: MutableMap<String, ArrayList<Array<Float>>> = mutableMapOf()
    /**
     * Per key, one velocity scale per path point, returned as velocityScale when that point is
     * chosen in the heading-based branch.
     */
    var pathPointScaleMap: MutableMap<String, ArrayList<Float>> = mutableMapOf()
    /**
     * Per-key gate: mapMatching does no matching unless this value is exactly true for the key.
     */
    var isRequestPPMap: MutableMap<String, Boolean> = mutableMapOf()
    var abnormalAreaMap: MutableMap<String, List<List<Float>>> = mutableMapOf()
    var entranceAreaMap: MutableMap<String, List<List<Float>>> = mutableMapOf()
    /**
     * Per key, boxes given as [xMin, yMin, xMax, yMax] with inclusive bounds; when the input
     * position lies in one of them, only path points that are also inside a box stay candidates.
     */
    var entranceMatchingAreaMap: MutableMap<String, List<List<Float>>> = mutableMapOf()
    /**
     * Per key, boxes in the same [xMin, yMin, xMax, yMax] form, read by checkInLevelChangeArea.
     */
    var levelChangeAreaMap: MutableMap<String, List<List<Float>>> = mutableMapOf()

    /**
     * Stores the four box lists under the given key and replaces any earlier lists for it. The key
     * must match the building + "_" + level form that the lookups build.
     */
    fun setAreaInfo(
        abnormalAreaMapInput: List<List<Float>>,
        entranceAreaMapInput: List<List<Float>>,
        entranceMatchingAreaMapInput: List<List<Float>>,
        levelChangeAreaMapInput: List<List<Float>>,
        level: String
    ) {
        abnormalAreaMap.put(level, abnormalAreaMapInput)
        entranceAreaMap.put(level, entranceAreaMapInput)
        entranceMatchingAreaMap.put(level, entranceMatchingAreaMapInput)
        levelChangeAreaMap.put(level, levelChangeAreaMapInput)
    }

    /**
     * Stores the path point lists under the key and replaces earlier ones. The mode, heading,
     * point and scale lists are indexed together, so they must have the same length and order, or
     * a lookup by a candidate's index can go out of range.
     */
    fun setPathPointInfo(
        pathPointModeMapInput: ArrayList<Float>,
        pathPointHeadingMapInput: ArrayList<ArrayList<Float>>,
        pathPointMapInput: ArrayList<Array<Float>>,
        pathPointScaleInput: ArrayList<Float>,
        isRequestPPMapInput: Boolean,
        level: String
    ) {
        pathPointModeMap[level] = pathPointModeMapInput
        pathPointHeadingMap[level] = pathPointHeadingMapInput
        pathPointMap[level] = pathPointMapInput
        pathPointScaleMap[level] = pathPointScaleInput
        isRequestPPMap[level] = isRequestPPMapInput
    }

    // Snaps the tracked position to the nearest suitable path point of the given building and level
    fun mapMatching (
        building: String,
        level: String,
        x: Float,
        y: Float,
        headingInput: Float,
        drModeInput: Int,
        tuPosX: Float,
        tuPosY: Float,
        mode: Boolean,
        isUseHeading: Int
    ): MapMatchingResult {
        // compensate_heading is the value every wrap-aware comparison below uses, and it is
        // returned unchanged when no heading is taken from a path point.
        val compensate_heading = compensateHeading(headingInput)
        val compensate_level = removeLevelDirectionString(level)
        // Same composite key the setters must be called with; for example, building B1 and a level
        // whose stripped form is 2F give B1_2F.
        val key = building + "_" + compensate_level
        // Starts as a failure that echoes the input position and compensated heading, with scale 1
        // and no scale update; each branch overwrites only the fields it decides.
        var mapMatchingResult = MapMatchingResult(
            x = x,
            y = y,
            heading = compensate_heading,
            headingCorrection = false,
            success = false,
            msg = "",
            velocityScale = 1.0F,
            needScaleUpdate = false
        )

        val candidatePathPoint: ArrayList<ReferencePointData> = ArrayList()
        // Shallow copies of the path point maps are taken at entry, so replacing a key's lists
        // through setPathPointInfo during the call does not change which lists this call reads;
        // the lists themselves are still shared.
        val _pathPointModeMap = pathPointModeMap.toMap(HashMap())
        val _pathPointMap = pathPointMap.toMap(HashMap())
        val _pathPointHeadingMap = pathPointHeadingMap.toMap(HashMap())
        val _pathPointScaleMap = pathPointScaleMap.toMap(HashMap())
        val _isRequestPPMap = isRequestPPMap.toMap(HashMap())

        // When the stripped level equals "0F", no matching is tried and that string itself becomes
        // the message.
        if (compensate_level != "0F") {
            // Both the request flag for this key and non-empty point and heading maps are
            // required; a missing flag reads as null and fails the == true test.
            val checkData =
                _isRequestPPMap[key] == true && _pathPointMap.isNotEmpty() && _pathPointHeadingMap.isNotEmpty()

            if (checkData) {
                // The flag can be true while no points were stored for the key, so the key is
                // checked again before the lists are read.
                if (_pathPointMap.keys.contains(key)) {
                    val referencePointModeList = _pathPointModeMap[key]
                    val referencePointList = _pathPointMap[key]
                    val referencePointHeadingList = _pathPointHeadingMap[key]
                    val referencePointScaleList = _pathPointScaleMap[key]
                    // All four parallel lists must be present; otherwise the message reports, for
                    // each of them, whether it is null or empty.
                    if (referencePointModeList != null && referencePointList != null && referencePointHeadingList != null && referencePointScaleList != null) {
                        if (referencePointList.size > 0) {
                            for (i in referencePointList.indices) {

                                val referencePoint_x = referencePointList[i][0]
                                val referencePoint_y = referencePointList[i][1]
                                // Whether this path point lies in any entrance matching box; the
                                // value only matters when the input position is in one too.
                                val checkRPInPolygon = checkInEntranceMatchingArea(
                                    key,
                                    referencePoint_x,
                                    referencePoint_y
                                )

                                // Inside an entrance matching box, a point is a candidate only if
                                // it is within 20 units and also inside a box, not necessarily the
                                // same one; outside, distance alone decides. Example: input (0,0)
                                // and point (3,4) give distance 5, so the point is kept unless the
                                // input is in a box and the point is not.
                                if (checkInEntranceMatchingArea(key, x, y)) {
                                    val distance = sqrt(
                                        (referencePoint_x - x).toDouble().pow(2.0)
                                            .toFloat() +
                                                (referencePoint_y - y).toDouble()
                                            .pow(2.0).toFloat()
                                    )

                                    // The bound is inclusive, so a point exactly 20 units away is
                                    // kept.
                                    if (distance <= 20.0) {
                                        if (checkRPInPolygon) {
                                            val referencePointHeading =
                                                referencePointHeadingList[i]
                                            val referencePointMode = referencePointModeList[i]

                                            candidatePathPoint.add(
                                                ReferencePointData(
                                                    i,
                                                    distance,
                                                    referencePointHeading,
                                                    referencePointMode
                                                )
                                            )
                                        }
                                    }
                                } else {
                                    // Same Euclidean distance as above, measured from the raw
                                    // input position.
                                    val distance = sqrt(
                                        (referencePoint_x - x).toDouble().pow(2.0)
                                            .toFloat() +
                                                (referencePoint_y - y).toDouble()
                                            .pow(2.0).toFloat()
                                    )

                                    if (distance <= 20.0) {
                                        val referencePointHeading = referencePointHeadingList[i]
                                        val referencePointMode = referencePointModeList[i]

                                        candidatePathPoint.add(
                                            ReferencePointData(
                                                i,
                                                distance,
                                                referencePointHeading,
                                                referencePointMode
                                            )
                                        )
                                    }
                                }
                            }


                            // Each candidate keeps its index into the parallel lists, so later
                            // steps fetch coordinates, headings and scales through that index
                            // after sorting.
                            val pointListSize = candidatePathPoint.size
                            val diffHeadingList = arrayListOf<Float>()
                            val finalHeadingList = arrayListOf<Float>()
                            val modeList = arrayListOf<Float>()

                            if (pointListSize > 0) {
                                try {
                                    if (candidatePathPoint.size > 1) {
                                        // Sorting ascending by distance makes index 0 the nearest
                                        // point, so branches that take the first qualifying entry
                                        // take the nearest qualifying one.
                                        candidatePathPoint.sortBy { it.distance }
                                    }

                                    // Without heading use, the nearest candidate's coordinates are
                                    // returned, and heading, headingCorrection and velocity scale
                                    // keep their initial values. A drModeInput other than 0 or 1,
                                    // or an isUseHeading other than 0 or 1, matches no branch
                                    // below and leaves the initial failure with an empty message.
                                    if (drModeInput == 0 && isUseHeading == 0) {
                                        val point =
                                            referencePointList[candidatePathPoint[0].index]
                                        mapMatchingResult.x = point[0]
                                        mapMatchingResult.y = point[1]
                                        mapMatchingResult.success = true

                                    } else if (drModeInput == 0 && isUseHeading == 1) {
                                        // Only candidates with mode 1F qualify. If none does, the
                                        // method returns at once with success false, an empty
                                        // message and the input position.
                                        val index = candidatePathPoint.indexOfFirst { it.pointMode == 1F }
                                        if (index != -1) {
                                            val pointIdx = candidatePathPoint[index].index
                                            if (pointIdx == -1) {
                                                mapMatchingResult.success = false
                                                return mapMatchingResult
                                            }
                                            val point = referencePointList[pointIdx]

                                            mapMatchingResult.x = point[0]
                                            mapMatchingResult.y = point[1]
                                            mapMatchingResult.success = true
                                        }
                                        // This return skips the shared return at the end, and it
                                        // hands back the same result object.
                                        return mapMatchingResult
                                    }

                                    else if (drModeInput == 1 && isUseHeading == 1 || drModeInput == 1 && isUseHeading == 0) {
                                        // Reset for each candidate so that each candidate's
                                        // minimum is found on its own. 9999 stays as the
                                        // difference when a heading list is empty, and that value
                                        // later fails the 45 degree test.
                                        var headingDiff = 9999F
                                        candidatePathPoint.forEach { item ->
                                            headingDiff = 9999F
                                            var firstPPHeading = 0F
                                            var pathPointMode = item.pointMode
                                            // Smallest heading difference among this candidate's headings, handling the 0/360 wrap
                                            for (heading in item.headingList) {
                                                val diff: Float
                                                // The first two cases measure across north. Heading
                                                // 10 with input 350 gives 10 + 360 - 350 = 20, and
                                                // heading 350 with input 5 gives 5 + 360 - 350 = 15.
                                                // Any other pair uses the plain absolute difference,
                                                // so 120 against 100 gives 20.
                                                if (0F <= heading && heading < 90F && compensate_heading >= 270F) {
                                                    diff = heading + 360 - compensate_heading
                                                } else if (0F <= compensate_heading && compensate_heading < 90F && heading >= 270F) {
                                                    diff = compensate_heading + 360 - heading
                                                } else {
                                                    diff = abs(heading - compensate_heading)
                                                }
                                                // Because the test is <=, a later heading that ties
                                                // the minimum replaces an earlier one, so the last
                                                // tied heading becomes firstPPHeading.
                                                if (diff <= headingDiff) {
                                                    headingDiff = diff
                                                    firstPPHeading = heading
                                                }
                                            }

                                            // minDiffHeadingValue
                                            var minDiffHeadingValueOrg = headingDiff

                                            // These three lists stay aligned with
                                            // candidatePathPoint, so position i in each refers to
                                            // the same sorted candidate.
                                            diffHeadingList += minDiffHeadingValueOrg
                                            finalHeadingList += firstPPHeading
                                            modeList += pathPointMode
                                        }

                                        if (diffHeadingList.size > 0) {
                                            val minDiffHeadingIndexBuffer = arrayListOf<Int>()

                                            for (i in 0 until diffHeadingList.size) {
                                                // With heading use on, only mode 1F candidates can
                                                // qualify; with it off, the next step lets every
                                                // mode through.
                                                var checkModeHeading: Boolean = if (modeList[i] == 1F) {
                                                    true;
                                                } else {
                                                    false
                                                }

                                                if (isUseHeading == 0) {
                                                    checkModeHeading = true
                                                }

                                                // A candidate qualifies when its best heading is
                                                // within 45 degrees. Indices are added in sorted
                                                // order, so the buffer's first entry is the nearest
                                                // qualifying candidate.
                                                if (diffHeadingList[i] < 45.0F && checkModeHeading) {
                                                    minDiffHeadingIndexBuffer += i
                                                    // Any qualifying candidate under 10 degrees sets
                                                    // headingCorrection, even when mode is true and a
                                                    // different candidate ends up chosen.
                                                    if (diffHeadingList[i] < 10.0F) {
                                                        mapMatchingResult.headingCorrection = true
                                                    }
                                                }
                                            }

                                            // When mode is false, the qualifying candidate nearest
                                            // the input position is taken; when it is true, the
                                            // qualifying candidate closest to (tuPosX, tuPosY) is
                                            // taken.
                                            if (minDiffHeadingIndexBuffer.size > 0) {
                                                if (!mode) {
                                                    // Because candidates were sorted by distance, entry
                                                    // 0 is the qualifying point nearest the input
                                                    // position.
                                                    val diffMinIndex = minDiffHeadingIndexBuffer[0]
                                                    val headingBuffer =
                                                        finalHeadingList[diffMinIndex]
                                                    val pointIndex =
                                                        candidatePathPoint[diffMinIndex].index
                                                    val point = referencePointList[pointIndex]

                                                    val tracking_velocity_scale =
                                                        referencePointScaleList[pointIndex]

                                                    // The chosen path point's heading replaces the input
                                                    // heading, and the point's scale is reported with
                                                    // needScaleUpdate set.
                                                    mapMatchingResult.apply {
                                                        this.x = point[0]
                                                        this.y = point[1]
                                                        this.heading = headingBuffer
                                                        this.success = true
                                                        this.needScaleUpdate = true
                                                        this.velocityScale = tracking_velocity_scale
                                                    }
                                                } else {
                                                    // The best distance starts at 9999, and the test
                                                    // below is strict, so on a tie the earlier
                                                    // candidate, the one nearer the input position, is
                                                    // kept.
                                                    var minDist = 9999F
                                                    var resultForMinX = 0F
                                                    var resultForMinY = 0F
                                                    var resultForMinHeading = 0F

                                                    for (i in 0 until minDiffHeadingIndexBuffer.size) {
                                                        val diffMinIndex =
                                                            minDiffHeadingIndexBuffer[i]
                                                        val headingBuffer =
                                                            finalHeadingList[diffMinIndex]
                                                        val pointIndex =
                                                            candidatePathPoint[diffMinIndex].index
                                                        val point =
                                                            referencePointList[pointIndex]

                                                        val tracking_velocity_scale =
                                                            referencePointScaleList[pointIndex]
                                                        val referencePoint_x = point[0]
                                                        val referencePoint_y = point[1]
                                                        mapMatchingResult.needScaleUpdate = true

                                                        // Distance here is from (tuPosX, tuPosY), not from
                                                        // the input position used to gather candidates. For
                                                        // example, qualifying points at (0,0) and (10,0)
                                                        // with tuPos (8,0) give 8 and 2, so (10,0) wins.
                                                        val dist = sqrt(
                                                            (tuPosX - referencePoint_x).toDouble()
                                                                .pow(2.0).toFloat() +
                                                                    (tuPosY - referencePoint_y).toDouble()
                                                                .pow(2.0).toFloat()
                                                        )

                                                        // velocityScale is updated only together with the
                                                        // best coordinates, so the scale comes from the same
                                                        // point as those coordinates.
                                                        if (dist < minDist) {
                                                            minDist = dist
                                                            resultForMinX = referencePoint_x
                                                            resultForMinY = referencePoint_y
                                                            resultForMinHeading = headingBuffer
                                                            mapMatchingResult.velocityScale =
                                                                tracking_velocity_scale
                                                        }
                                                    }

                                                    mapMatchingResult.x = resultForMinX
                                                    mapMatchingResult.y = resultForMinY
                                                    mapMatchingResult.heading = resultForMinHeading
                                                    mapMatchingResult.success = true
                                                }
                                            } else {
                                                // Reached when no candidate passed the heading and
                                                // mode test, so the message always reports true.
                                                val headingBufferError = minDiffHeadingIndexBuffer.isEmpty()
                                                val msg =
                                                    "minDiffHeadingIndexBuffer : $headingBufferError"
                                                mapMatchingResult.success = false
                                                mapMatchingResult.msg = msg
                                            }
                                        } else {
                                            val referencePointError =
                                                diffHeadingList.isEmpty()
                                            val msg =
                                                "referencePointDiffHeadingList : $referencePointError"
                                            mapMatchingResult.success = false
                                            mapMatchingResult.msg = msg
                                        }
                                    }
                                } catch (e: IOException) {
                                    // On an IOException the stack trace is printed, and the
                                    // failure message carries the exception text.
                                    e.printStackTrace()
                                    val msg = "e : $e"
                                    mapMatchingResult.success = false
                                    mapMatchingResult.msg = msg
                                }
                            } else {
                                // No path point lay within 20 units, or none passed the entrance
                                // box rule.
                                mapMatchingResult.success = false
                                mapMatchingResult.msg = "pointListSize : 0"
                            }
                        } else {
                            // The point list for the key is present but empty, so the message
                            // reads true.
                            val msg = "referencePointList : ${referencePointList.isEmpty()}"
                            mapMatchingResult.success = false
                            mapMatchingResult.msg = msg
                        }
                    } else {
                        val msg =
                            "referencePointModeList : ${referencePointModeList.isNullOrEmpty()} // " +
                                    "referencePointList : ${referencePointList.isNullOrEmpty()} // " +
                                    "referencePointHeadingList : ${referencePointHeadingList.isNullOrEmpty()} // " +
                                    "referencePointScaleList : ${referencePointScaleList.isNullOrEmpty()}"
                        mapMatchingResult.success = false
                        mapMatchingResult.msg = msg
                    }
                } else {
                    // The flag is set for the key, but no point list was stored under it.
                    val msg = "key error : $key"
                    mapMatchingResult.success = false
                    mapMatchingResult.msg = msg
                }
            } else {
                // Covers a flag that is missing or false and an empty point or heading map, all
                // with one message.
                val msg = "pp is null"
                mapMatchingResult.success = false
                mapMatchingResult.msg = msg
            }
        } else {
            val msg = compensate_level
            mapMatchingResult.success = false
            mapMatchingResult.msg = msg
        }

        // The heading-based branch and every failure path end here.
        return mapMatchingResult
    }

    /**
     * Returns true as soon as the point lies in any box for the key, with inclusive bounds; a key
     * with no boxes gives false. For example, box [0,0,10,5] contains (10,5) but not (10.1,5).
     */
    private fun checkInEntranceMatchingArea(key: String, x: Float, y: Float): Boolean {
        var isInEntranceMatchingAreaResult = false
        if (entranceMatchingAreaMap.containsKey(key)) {
            val entranceMatchingAreaTemp = entranceMatchingAreaMap[key]
            entranceMatchingAreaTemp?.let { entranceMatchingArea ->
                for (i in entranceMatchingArea.indices) {
                    val xMin = entranceMatchingArea[i][0]
                    val yMin = entranceMatchingArea[i][1]
                    val xMax = entranceMatchingArea[i][2]
                    val yMax = entranceMatchingArea[i][3]
                    // Each box row needs four values, in the order xMin, yMin, xMax, yMax.
                    if ((xMin <= x && x <= xMax) && (yMin <= y && y <= yMax)) {
                        isInEntranceMatchingAreaResult = true
                        break
                    }
                }
            }
        }
        return isInEntranceMatchingAreaResult
    }

    /**
     * Reports whether the last tracking output lies inside any level change box for its building
     * and level. It returns false whenever runDRMode is 0 or no boxes are stored for the key.
     */
    fun checkInLevelChangeArea(
        inputLastResult: FineLocationTrackingOutput,
        runDRMode: Int
    ): Boolean {

        // The key and coordinates are read from a copy of the input, and the key is built the same
        // way as in mapMatching.
        val fineLocationTrackingResult = inputLastResult.copy()
        val key =
            fineLocationTrackingResult.building_name + "_" + removeLevelDirectionString(
                fineLocationTrackingResult.level_name
            )
        var isInLevelChangeAreaResult = false
        if (levelChangeAreaMap.containsKey(key) && runDRMode != 0) {
            val levelChangeAreaTemp = levelChangeAreaMap[key]
            levelChangeAreaTemp?.let { levelChangeArea ->
                for (i in levelChangeArea.indices) {
                    val xMin = levelChangeArea[i][0]
                    val yMin = levelChangeArea[i][1]
                    val xMax = levelChangeArea[i][2]
                    val yMax = levelChangeArea[i][3]
                    // Unlike the entrance check, this loop does not stop at the first hit, but the
                    // result only moves from false to true, so the answer is the same.
                    if (xMin <= fineLocationTrackingResult.x && fineLocationTrackingResult.x <= xMax && yMin <= fineLocationTrackingResult.y && fineLocationTrackingResult.y <= yMax) {
                        isInLevelChangeAreaResult = true
                    }
                }
            }
        }

        return isInLevelChangeAreaResult
    }
}
