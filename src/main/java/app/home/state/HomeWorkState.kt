/*
 * Represents the home and work section either as Empty or as a HomeWork value in which every
 * place, ETA, last-drive date and banner is optional and defaults to null.
 */
package app.home.state

import app.place.PlaceInfo

sealed class HomeWorkState {
    object Empty : HomeWorkState()

    data class HomeWork(
        val home: PlaceInfo? = null,
        val homeEta: Int? = null,
        val homeLastDriveDate: String? = null,
        val homeBanner: Banner? = null,
        val work: PlaceInfo? = null,
        val workEta: Int? = null,
        val workLastDriveDate: String? = null,
        val workBanner: Banner? = null,
    ): HomeWorkState() {
        data class Banner(
            val title: String,
            val action: String,
        )
    }
}
