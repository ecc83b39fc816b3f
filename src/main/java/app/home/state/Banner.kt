/*
 * Represents the states a banner slot can hold as a closed set: nothing, an error, an alert, or
 * one of three vertical banner kinds carrying display data. Because the class is sealed, a `when`
 * over Banner can cover every case without an else branch.
 */
package app.home.state

import app.data.VerticalBanner
import app.place.PlaceInfo
import java.util.Date

sealed class Banner {

    object EmptyBanner : Banner()

    object ErrorBanner : Banner()

    data class AlertBanner(
        val id: String,
        val type: AlertType,
        val title: String,
        val subTitle: String,
        val badgeUrl: String,
        val startDate: Date?,
        val endDate: Date?,
        val landingUrl: String
    ) : Banner() {
        /**
         * Each constant carries a typeText string, such as "dam" for DAM.
         */
        enum class AlertType(val typeText: String) {
            DAM("dam"), DEFAULT("")
        }
    }

    data class VerticalAdBanner (val verticalBanner: VerticalBanner) : Banner()

    /**
     * Callers may omit description and productCode, which default to null, but must always supply
     * place.
     */
    data class VerticalActiveBanner(
        val id: String?,
        val badgeText: String,
        val title: String,
        val time: Int,
        val landingUrl: String?,
        val description: String? = null,
        val productCode: String? = null,
        val place: PlaceInfo
    ) : Banner() {

    }

    /**
     * Callers may omit description and enteredAt, which default to null.
     */
    data class VerticalInUseBanner(
        val iconUrl: String,
        val badgeText: String,
        val title: String,
        val content: String,
        val productCode: String?,
        val landingUrl: String?,
        val description: String? = null,
        val enteredAt: Date? = null
    ) : Banner()
}
