/*
 * Models the catalog section's loading, success and error states as RankingState subtypes.
 * SuccessState splits its item list into fixed-size chunks, four per chunk in portrait and six in
 * landscape, and getItemCount returns the chunk count for the given orientation. LoadingState
 * reports one entry and ErrorState none. The success property casts to SuccessState or yields
 * null, and mockData builds a nine-item SuccessState.
 */
package app.carinsurance

import app.carinsurance.CatalogItem.LandingInfo
import app.carinsurance.CatalogItem.LandingType.ACTION_LINK
import app.carinsurance.CatalogItem.LandingType.PRODUCTION
import app.carinsurance.CatalogItem.LandingType.WEBVIEW
import app.config.server.AppConfig

/**
 * Subtypes differ only in the data they hold and in how getItemCount derives its count.
 */
sealed class CarCatalogState : RankingState() {

    /**
     * Always one entry, in either orientation.
     */
    object LoadingState : CarCatalogState() {
        override fun getItemCount(isPortrait: Boolean) = 1
    }

    data class SuccessState(
        val catalogItems: List<CatalogItem>
    ) : CarCatalogState() {

        /**
         * Both chunk lists are computed once when the state is built, and the last chunk may be
         * shorter: the nine mock items give chunks of 4, 4 and 1, so three portrait entries.
         */
        val portraitVisibleItems = catalogItems.chunked(PORTRAIT_CATALOG_ROW_COUNT)

        /**
         * With six per chunk the same nine items give chunks of 6 and 3, so two landscape entries;
         * an empty list gives zero in either orientation.
         */
        val landscapeVisibleItems = catalogItems.chunked(LANDSCAPE_CATALOG_ROW_COUNT)

        /**
         * isPortrait picks the chunk list, and that list's size, not the number of items, is the
         * result.
         */
        override fun getItemCount(isPortrait: Boolean) =
            if (isPortrait) portraitVisibleItems.size else landscapeVisibleItems.size

        companion object {
            /**
             * Chunk sizes passed to chunked above; changing them changes how many items share each
             * counted entry.
             */
            const val PORTRAIT_CATALOG_ROW_COUNT = 4
            const val LANDSCAPE_CATALOG_ROW_COUNT = 6
        }
    }

    data class ErrorState(
        val throwable: Throwable
    ) : CarCatalogState() {
        /**
         * Reports no entries in either orientation.
         */
        override fun getItemCount(isPortrait: Boolean) = 0
    }

    /**
     * Null for every state other than SuccessState.
     */
    val success: SuccessState?
        get() = this as? SuccessState

    companion object {
        /**
         * Nine CatalogItems, each with 0L as its first argument, so that value does not tell them
         * apart. WEBVIEW items carry a path under AppConfig.CAROWNER_DOMAIN_URL, PRODUCTION items
         * carry a null link, and the single ACTION_LINK item carries a percent-encoded scheme URL.
         * Three items have a badge, with type red or gray.
         */
        val mockData = run {
            val items = listOf(
                CatalogItem(
                    0L,
                    title = "방문세차",
                    iconUrl = "http://cdn.example/dn/wbB9H/ZSgLX2VSHd/VxaFf5TzvKcmin7xo6so4k/item.png",
                    landingType = WEBVIEW,
                    landingInfo = LandingInfo("${AppConfig.CAROWNER_DOMAIN_URL}/carwash"),
                    badgeInfo = null,
                    verticalCode = "CAR_WASH"
                ),
                CatalogItem(
                    0L,
                    title = "전기차충전두줄테스트으으으으으으으응으으으으ㅡ으으으으으으으으으으으으으응",
                    iconUrl = "http://cdn.example/dn/YLFfb/ZSheMfCEJR/WcTejZxtCH3P3vgFcZQ6dk/item.png",
                    landingType = PRODUCTION,
                    landingInfo = LandingInfo(null),
                    badgeInfo = null,
                    verticalCode = "CAR_ELECTRO"
                ),
                CatalogItem(
                    0L,
                    title = "발레",
                    iconUrl = "http://cdn.example/dn/tLN3X/ZSgLYAKVWa/kuXB4oKdAqjy5I2xU3NsE0/item.png",
                    landingType = PRODUCTION,
                    landingInfo = LandingInfo(null),
                    badgeInfo = null,
                    verticalCode = "VALET"
                ),
                CatalogItem(
                    0L,
                    title = "내차팔기",
                    iconUrl = "http://cdn.example/dn/HzLJA/ZSgLYOikFD/Filg9L7XEJyqxzOPEMtns0/item.png",
                    landingType = WEBVIEW,
                    landingInfo = LandingInfo("${AppConfig.CAROWNER_DOMAIN_URL}/carshop"),
                    badgeInfo = null,
                    verticalCode = "SELLCAR"
                ),
                CatalogItem(
                    0L,
                    title = "주차",
                    iconUrl = "http://cdn.example/dn/eucQeE/ZSgLYgrUjL/xwacpxVtZRVpTR4eKg9mIk/item.png",
                    landingType = PRODUCTION,
                    landingInfo = LandingInfo(null),
                    badgeInfo = null,
                    verticalCode = "PARKING"
                ),
                CatalogItem(
                    0L,
                    title = "방문정비",
                    iconUrl = "http://cdn.example/dn/bmpBEH/ZShUTZoTEb/UXXVwkALFj1nYo6OiPoyhK/item.png",
                    landingType = WEBVIEW,
                    landingInfo = LandingInfo("${AppConfig.CAROWNER_DOMAIN_URL}/teltevia"),
                    badgeInfo = null,
                    verticalCode = "CAR_FIX"
                ),
                CatalogItem(
                    0L,
                    title = "운전자보험",
                    iconUrl = "http://cdn.example/dn/vW2bo/ZSgUAT5Fa2/0cTe6biEevf5K5ebHuPvh0/item.png",
                    landingType = WEBVIEW,
                    landingInfo = LandingInfo("${AppConfig.CAROWNER_DOMAIN_URL}/melneno"),
                    badgeInfo = CatalogItem.BadgeInfo(
                        message = "NEW",
                        type = "red"
                    ),
                    verticalCode = "CAR_INS"
                ),
                CatalogItem(
                    0L,
                    title = "대리",
                    iconUrl = "http://cdn.example/dn/cktugi/ZSgLX9GEqc/ofswrLTUn7ToUhRkQfPKa0/item.png",
                    landingType = ACTION_LINK,
                    landingInfo = LandingInfo(
                        "examplenavi://common?data=%7B%22page%22%3A%22externalScheme%22%2C%22scheme%22%3A%22exampletaxi%3A%2F%2Fdriver%2Fset%3Fref%3Dexamplenavi%22%2C%22install_ios%22%3A%22https%3A%2F%2Fapps.apple.com%2Fkr%2Fapp%2Fexample-taxi%2Fid000000000%22%2C%22install_and%22%3A%22https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3Dcom.example.taxi%22%7D"
                    ),
                    badgeInfo = CatalogItem.BadgeInfo(
                        message = "NEW",
                        type = "gray"
                    ),
                    verticalCode = "DRIVER"
                ),
                CatalogItem(
                    0L,
                    title = "보조금조회",
                    iconUrl = "http://cdn.example/dn/8pJpd/ZSj0x0YlH0/VkPiZlxkgLqnqWE7as7Jik/item.png",
                    landingType = WEBVIEW,
                    landingInfo = LandingInfo("${AppConfig.CAROWNER_DOMAIN_URL}/electro/subsidy"),
                    badgeInfo = CatalogItem.BadgeInfo(
                        message = "전기차",
                        type = "red"
                    ),
                    verticalCode = "CAR_ELECTRO_SUB"
                )
            )
            // Wrapping the list in SuccessState means its chunk lists are built from these nine
            // items when the companion object is initialized.
            SuccessState(items)
        }
    }
}
