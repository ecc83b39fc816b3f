package app.domain

import app.design.typography.bluegray200
import app.design.typography.primary2
import bookmark.BookmarkStation
import java.util.Date

/**
 * The electro charging station section of a composite POI detail: the station, its chargers,
 * fares, photos, tags and reviews, and the bookmark state of the station.
 */
data class CompositePoiBrataVio(
    val poiId: String,
    val stationId: Int,
    val stationName: String,
    val markerInfo: MarkerInfo,
    val bookMarkState: BookMarkState,
    val condition: ElectroChargerCondition,
    val tPrices: List<Fare>?,
    val tPointRatio: Float?,
    val priceDesc: String?,
    val operatingInfo: String?,
    val photos: List<String>,
    val infoTags: List<ReviewTag>,
    val isPassStation: Boolean,
    val reviewSummary: ReviewSummary,
    val reviewContents: List<ElectroReview>,
    val status: Status = Status.Normal
) {
    /** The station's marker: its position is the station id that the review section's write-review sends. */
    data class MarkerInfo(val position: Int)

    sealed class BookMarkState {
        object Loading : BookMarkState()
        object Bookmarked : BookMarkState()
        object NotBookmarked : BookMarkState()
    }

    sealed class Status {
        object Normal : Status()
        object Deleting : Status()
        object Deleted : Status()
        /** Deleting the bookmark failed; keeps the station whose bookmark was to be deleted. */
        data class DeleteFailed(val bookmarkStation: BookmarkStation) : Status()
    }

    /** A T charging fare: the charger kind and its price per kWh. */
    data class Fare(val name: String, val unitPrice: Double)

    /**
     * stationReport is the latest user report of a fault, or null when there is none; reviewTags are
     * the review choices users picked, with their counts.
     */
    data class ReviewSummary(val reviewCount: Int, val stationReport: String?, val reviewTags: List<ReviewTag> = emptyList())

    data class ReviewTag(val tag: String, val isNeedBold: Boolean = false) {
        /** The tag pill: white, with the light blue-gray outline of the design's cards. */
        val backgroundColor get() = primary2
        val borderColor get() = bluegray200
    }

    data class ElectroReview(
        val id: Int,
        val name: String?,
        val carName: String?,
        val time: Date,
        val content: String,
        val images: List<String>,
        val reviewTags: List<ReviewTag>
    )

    companion object {
        val mockData = CompositePoiBrataVio(
            poiId = "",
            stationId = 0,
            stationName = "",
            markerInfo = MarkerInfo(0),
            bookMarkState = BookMarkState.NotBookmarked,
            condition = ElectroChargerCondition.mockData,
            tPrices = null,
            tPointRatio = null,
            priceDesc = null,
            operatingInfo = null,
            photos = emptyList(),
            infoTags = emptyList(),
            isPassStation = false,
            reviewSummary = ReviewSummary(0, null),
            reviewContents = emptyList()
        )
    }
}
