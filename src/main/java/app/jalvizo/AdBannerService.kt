package app.jalvizo

import app.jalvizo.model.AdBannerItem
import app.jalvizo.model.AdBannerType

/** Fetches the navigation banner of one slot; null when the slot has none. */
interface AdBannerService {
    suspend fun getJalviZoBanner(type: AdBannerType): AdBannerItem?
}
