package app.parking10

import app.parking.mapper.toDomain
import app.parking4.LotPredictResp
import app.parking8.LotOccupancy
import app.parking8.LotPredict
import com.google.gson.Gson

/**
 * Sealed, so the three subclasses declared here are the only direct ones, and a when over
 * ParkingState that covers them needs no else branch.
 */
sealed class ParkingState{
    /**
     * Both fields are nullable, so a Success can hold occupancy alone, a prediction alone, both or
     * neither, and each case must be handled. OccupancyPredict is itself a ParkingState, so a
     * prediction can be emitted on its own or nested here.
     */
    data class Success(
        val occupancy: LotOccupancy?,
        val predictResult: OccupancyPredict?
    ):ParkingState()
    /**
     * Equality of this data class includes guideLines, currentType and arrivalType. GuideLine
     * subclasses are plain classes compared by identity, so two predictions built with the same
     * labels are not equal; for example, two calls to mock() give unequal results.
     */
    data class OccupancyPredict(
        val predictResult: LotPredict,
        val guideLines: List<GuideLine>,
        val currentType: GuideLine,
        val arrivalType: GuideLine
    ):ParkingState()
    /**
     * A data object, so there is one instance, its toString is Empty, and == against it matches
     * only that instance.
     */
    data object Empty:ParkingState()

    companion object {
        /**
         * Builds a fresh sample on each call and parses the JSON every time, unlike mockData,
         * which keeps its first result.
         */
        fun mock() :OccupancyPredict{
            val gson = Gson()
            // Sample prediction: 24 hourly graph points for one day with total_lots fixed at 1971
            // and total_occupancy ranging from 1695 at 02:00 to 2894 at 15:00. From 09:00 (2015)
            // through 19:00 (2176) the occupancy figure is above the lot count. The sample also
            // holds one full time, a state string, a drive_time and a departure_time.
            val json = """
                {
                    "graph": [
                        {
                            "time": "2024-03-20T00:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 1723
                        },
                        {
                            "time": "2024-03-20T01:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 1711
                        },
                        {
                            "time": "2024-03-20T02:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 1695
                        },
                        {
                            "time": "2024-03-20T03:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 1701
                        },
                        {
                            "time": "2024-03-20T04:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 1720
                        },
                        {
                            "time": "2024-03-20T05:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 1723
                        },
                        {
                            "time": "2024-03-20T06:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 1708
                        },
                        {
                            "time": "2024-03-20T07:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 1718
                        },
                        {
                            "time": "2024-03-20T08:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 1812
                        },
                        {
                            "time": "2024-03-20T09:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 2015
                        },
                        {
                            "time": "2024-03-20T10:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 2282
                        },
                        {
                            "time": "2024-03-20T11:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 2533
                        },
                        {
                            "time": "2024-03-20T12:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 2708
                        },
                        {
                            "time": "2024-03-20T13:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 2805
                        },
                        {
                            "time": "2024-03-20T14:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 2861
                        },
                        {
                            "time": "2024-03-20T15:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 2894
                        },
                        {
                            "time": "2024-03-20T16:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 2873
                        },
                        {
                            "time": "2024-03-20T17:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 2744
                        },
                        {
                            "time": "2024-03-20T18:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 2492
                        },
                        {
                            "time": "2024-03-20T19:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 2176
                        },
                        {
                            "time": "2024-03-20T20:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 1901
                        },
                        {
                            "time": "2024-03-20T21:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 1743
                        },
                        {
                            "time": "2024-03-20T22:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 1706
                        },
                        {
                            "time": "2024-03-20T23:00:00.000+09:00",
                            "model_name": "LONG_TERM_PARKING_OCCUPANCY",
                            "total_lots": 1971,
                            "total_occupancy": 1726
                        }
                    ],
                    "full_times": [
                        "2024-03-20T08:50:00.000+09:00"
                    ],
                    "state": "full_now",
                    "drive_time": 2230,
                    "departure_time": "2024-03-20T19:02:00.000+09:00"
                }
            """.trimIndent()
                // Gson fills LotPredictResp from this text; fromJson throws JsonSyntaxException on
                // malformed JSON, so any edit to the string above that breaks its syntax fails
                // every call.
                val lotPredictResp = gson.fromJson(json, LotPredictResp::class.java)
                val occupancy=lotPredictResp.toDomain()
                //guideline
                val predict = occupancy
                // Read-only list in this fixed order: one FullGuideLine followed by two
                // PartialGuideLine entries.
                val guideLines: List<GuideLine> =
                    listOf(
                        GuideLine.FullGuideLine("만차"),
                        GuideLine.PartialGuideLine("혼잡"),
                        GuideLine.PartialGuideLine("여유")
                    )
                // currentType and arrivalType reuse the labels of the third and second list
                // entries but are new objects, so they match those entries by label or subclass,
                // never by ==.
                return OccupancyPredict(
                    predictResult = predict,
                    guideLines = guideLines,
                    currentType = GuideLine.PartialGuideLine("여유"),
                    arrivalType = GuideLine.PartialGuideLine("혼잡")
                )
        }

        /**
         * by lazy in its default mode is synchronized, so mock() runs once on the first read and
         * every later read returns the same Success. The 1971 and 1723 passed to LotOccupancy
         * equal total_lots and the 00:00 total_occupancy of the sample graph.
         */
        val mockData: ParkingState.Success by lazy {
            ParkingState.Success(
                occupancy = LotOccupancy(1971, 1723),
                predictResult = mock()
            )
        }
    }
}
