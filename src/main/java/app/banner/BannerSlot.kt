/*
 * Lists banner slots and maps an action-link string to one of them; the lookup ignores case by
 * uppercasing the link, and only five of the slots can be reached from a link.
 */
package app.banner

/**
 * 배너 분류하는 Enum
 */
enum class BannerSlot {
    TOP_BANNER, CAR_INFO_BANNER, CATALOG, NEAR_ELECTRO_STATION, CAR_RANKING_TAB, BIZ_BOARD,
    CAR_SALES, ELECTRO_SUBSIDY, FLOATING_BANNER;

    companion object {
        /**
         * actionLink에 따라 BannerSlot 분류해주는 함수
         */
        fun findByActionLink(contents : String?) : BannerSlot? {
            // A null link and any unmatched text both give null; for example "buycar" matches
            // "BUYCAR" and returns CAR_SALES.
            return contents?.let {
                if (contents.uppercase() == "CAR_ELECTRO") NEAR_ELECTRO_STATION
                else if(contents.uppercase() == "CAR_ELECTRO_SUB") ELECTRO_SUBSIDY
                else if(contents.uppercase() == "CATALOG") CATALOG
                else if(contents.uppercase() == "CAR_RANKING") CAR_RANKING_TAB
                else if(contents.uppercase() == "BUYCAR") CAR_SALES
                else null
            }
        }
    }
}
