/*
 * Fetches the indoor navigation metadata for a parking lot and turns it into an IndoorPlaceInfo.
 * The invoke operator asks the repository for the "INDOORNAVI" vertical POI in WGS84 and hands its
 * meta JSON to parseIndoorData. parseIndoorData reads three top-level arrays: "searchPlace" and
 * "searchGate" go through the same floor/place/gate/point parser, and "voiceGuide" goes through a
 * separate one. A missing repository result gives null. Any exception raised while parsing also
 * gives null, so one malformed element discards the whole result.
 */
package app.guidance

import app.common3.NaviSdkApi
import app.indoor2.IndoorGate
import app.indoor2.IndoorPlace
import app.indoor2.IndoorPlaceInfo
import app.indoor2.IndoorPoint
import app.indoor2.IndoorSearchPlace
import app.indoor2.IndoorVoiceGuide
import app.indoor2.IndoorVoiceGuideFloor
import app.indoor2.PaymentType
import app.parking9.CoordinateSystem
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject

class IndoorNaviLoader(
    private val poiRepository: NaviSdkApi,
) {

    /**
     * The Gson tree is re-serialized to a string so it can be read with org.json. getJSONArray
     * throws when any of the three keys is missing or is not an array, and the catch below turns
     * that into null.
     */
    private fun parseIndoorData(meta: JsonObject): IndoorPlaceInfo? {
        return try {
            val jsonObject = JSONObject(meta.toString())

            val searchPlaceArray = jsonObject.getJSONArray("searchPlace")
            val searchPlaces = parseSearchPlaces(searchPlaceArray)

            val searchGateArray = jsonObject.getJSONArray("searchGate")
            // Gate entries use the same floor/places schema as search places, so they share one
            // parser.
            val searchGates = parseSearchPlaces(searchGateArray)

            val voiceGuideArray = jsonObject.getJSONArray("voiceGuide")
            val voiceGuides = parseVoiceGuides(voiceGuideArray)

            IndoorPlaceInfo(searchPlaces, searchGates, voiceGuides)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Walks floor -> places -> gates -> points. A missing inner array becomes an empty list
     * through the JSONArray() fallback. A missing string becomes "" and a missing pinType becomes
     * 0.
     */
    private fun parseSearchPlaces(searchPlaceArray: JSONArray): List<IndoorSearchPlace> {
        val searchPlaces = mutableListOf<IndoorSearchPlace>()

        for (i in 0 until searchPlaceArray.length()) {
            // The hard cast requires every array element to be a JSON object; anything else throws
            // up to parseIndoorData.
            val searchPlaceObject = searchPlaceArray.get(i) as JSONObject
            val floor = searchPlaceObject.optString("floor") // Optional field
            val places = mutableListOf<IndoorPlace>()

            val placeArray = searchPlaceObject.optJSONArray("places") ?: JSONArray()

            for (j in 0 until placeArray.length()) {
                val placeObject = placeArray.get(j) as JSONObject
                val placeName = placeObject.optString("placeName") // Optional field
                val poiIds = mutableListOf<Int>()
                val poiIdArray = placeObject.optJSONArray("poiIds") ?: JSONArray()

                for (k in 0 until poiIdArray.length()) {
                    // Each id must be a JSON integer that fits in an Int. A quoted id, or a number
                    // org.json keeps as Long or Double, fails the cast.
                    poiIds.add(poiIdArray.get(k) as Int)
                }

                val gates = mutableListOf<IndoorGate>()
                val gateArray = placeObject.optJSONArray("gates") ?: JSONArray()

                for (k in 0 until gateArray.length()) {
                    val gateObject = gateArray.get(k) as JSONObject
                    val gateName = gateObject.optString("gateName") // Optional field
                    val points = mutableListOf<IndoorPoint>()
                    val pointArray = gateObject.optJSONArray("points") ?: JSONArray()

                    for (l in 0 until pointArray.length()) {
                        val pointObject = pointArray.get(l) as JSONObject
                        // optDouble yields NaN when the key is absent or not numeric, so a point
                        // can carry NaN coordinates.
                        val x = pointObject.optDouble("x")
                        val y = pointObject.optDouble("y")
                        val pinType = pointObject.optInt("pinType")
                        points.add(IndoorPoint(x, y, pinType))
                    }

                    gates.add(IndoorGate(gateName, points))
                }

                places.add(IndoorPlace(placeName, poiIds, gates))
            }

            searchPlaces.add(
                IndoorSearchPlace(
                    floor,
                    places
                )
            )
        }

        return searchPlaces
    }

    private fun parseVoiceGuides(voiceGuideArray: JSONArray): List<IndoorVoiceGuide> {
        val voiceGuides = mutableListOf<IndoorVoiceGuide>()

        for (i in 0 until voiceGuideArray.length()) {
            val voiceGuideObject = voiceGuideArray.get(i) as JSONObject
            // Picks the PaymentType whose value equals "type". An absent type reads as 0; with no
            // matching entry, for example type 7, it falls back to FULL.
            val type =
                PaymentType.values().firstOrNull { it.value == voiceGuideObject.optInt("type") }
                    ?: PaymentType.FULL
            val floors = mutableListOf<IndoorVoiceGuideFloor>()
            val floorArray = voiceGuideObject.optJSONArray("floors") ?: JSONArray()

            for (j in 0 until floorArray.length()) {
                val floorObject = floorArray.get(j) as JSONObject
                val voiceUrls = mutableListOf<String>()
                val voiceUrlArray = floorObject.optJSONArray("voiceUrls") ?: JSONArray()

                for (k in 0 until voiceUrlArray.length()) {
                    // Each voice URL must be a JSON string, otherwise the cast throws.
                    voiceUrls.add(voiceUrlArray.get(k) as String)
                }

                val floor = floorObject.optString("floor") // Optional field
                val subText = floorObject.optString("subText") // Optional field
                val gates = mutableListOf<IndoorGate>()
                val gateArray = floorObject.optJSONArray("gates") ?: JSONArray()

                // This repeats the gate and point parsing in parseSearchPlaces, so a change to
                // that schema has to be made in both places.
                for (k in 0 until gateArray.length()) {
                    val gateObject = gateArray.get(k) as JSONObject
                    val gateName = gateObject.optString("gateName") // Optional field
                    val points = mutableListOf<IndoorPoint>()
                    val pointArray = gateObject.optJSONArray("points") ?: JSONArray()

                    for (l in 0 until pointArray.length()) {
                        val pointObject = pointArray.get(l) as JSONObject
                        val positionX = pointObject.optDouble("x")
                        val positionY = pointObject.optDouble("y")
                        val pinType = pointObject.optInt("pinType")
                        points.add(IndoorPoint(positionX, positionY, pinType))
                    }

                    gates.add(IndoorGate(gateName, points))
                }

                floors.add(
                    IndoorVoiceGuideFloor(
                        voiceUrls,
                        floor,
                        subText,
                        gates
                    )
                )
            }

            voiceGuides.add(
                IndoorVoiceGuide(
                    type,
                    floors
                )
            )
        }

        return voiceGuides
    }

    /**
     * A null repository result returns null. meta.asJsonObject is called outside the try, so a
     * meta value that is not a JSON object throws to the caller.
     */
    suspend operator fun invoke(parkingLotId: Int): IndoorPlaceInfo? {
        val indoorNavi =
            poiRepository.verticalPoi(CoordinateSystem.WGS84, "INDOORNAVI", parkingLotId) ?: return null
        return parseIndoorData(indoorNavi.meta.asJsonObject)
    }
}
