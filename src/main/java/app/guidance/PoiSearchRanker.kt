/*
 * Sorts a list of POI search results and stamps each result with a priority equal to its position
 * in the sorted order. The public invoke picks one ranking method from the first item's POI type,
 * and for gas stations also from its fuel type. That method chains stable sorts over small private
 * comparators and then numbers the result. Because each sort is stable, the comparator applied
 * last sets the main order and earlier ones only break ties. Fuel and EV rankings add 1,000 to
 * every priority for an on-route search, while parking and restaurant rankings ignore that flag.
 */
package app.guidance

import app.parking9.ParkingPaymentType
import app.poi.model.PoiSearch

/**
 * 目的地検索で検索した結果リストをソートする処理を集約
 */
class PoiSearchRanker {
    /**
     * [onRoute] true: 経路に沿う地点検索
     * [onRoute] false: 周辺検索
     * rankの小さい順に並び替えたリストを返す
     */
    operator fun invoke(
        poiSearchList: List<PoiSearch>,
        onRoute: Boolean = false
    ): List<PoiSearch> {
        // Starts as the input list, so an empty list or an unmatched type is returned as given,
        // with its priority values left unchanged.
        var sortedList = poiSearchList
        // Only the first element is read, so the whole list is ranked by the first item's type.
        // For example, a list that starts with a "RESTAURANT" is ranked by favorite count even if
        // later items are parking lots.
        if (poiSearchList.isNotEmpty()) {
            when {
                poiSearchList.first().poiPlace.poiType == "PARKING_LOT" -> {
                    // Parking and restaurant rankings take no onRoute, so their priorities always
                    // start at 0.
                    sortedList = rankParking(poiSearchList)
                }

                poiSearchList.first().poiPlace.poiType == "RESTAURANT" -> {
                    sortedList = rankRestaurants(poiSearchList)
                }

                // Gas stations are split by the first item's fuelType. A GAS_STATION list whose
                // first item has any other fuel type matches no branch and comes back unranked.
                poiSearchList.first().poiPlace.poiType == "GAS_STATION" && poiSearchList.first().fuelType == app.poi.model.FuelType.GASOLINE -> {
                    sortedList = rankGasoline(poiSearchList, onRoute)
                }

                poiSearchList.first().poiPlace.poiType == "GAS_STATION" && poiSearchList.first().fuelType == app.poi.model.FuelType.DIESEL -> {
                    sortedList = rankDiesel(poiSearchList, onRoute)
                }

                poiSearchList.first().poiPlace.poiType == "GAS_STATION" && poiSearchList.first().fuelType == app.poi.model.FuelType.PREMIUM_GASOLINE -> {
                    sortedList = rankPremiumGasoline(poiSearchList, onRoute)
                }

                poiSearchList.first().poiPlace.poiType == "LPG_STATION" -> {
                    sortedList = rankLpg(poiSearchList, onRoute)
                }

                poiSearchList.first().poiPlace.poiType == "EV_STATION" -> {
                    sortedList = rankEvStations(poiSearchList, onRoute)
                }
            }
        }
        // This is either a new list of copies carrying fresh priorities or, when no branch
        // matched, the caller's own list.
        return sortedList
    }

    /**
     * ガソリンスタンドのランク付け
     */
    private fun rankGasoline(poiSearchList: List<PoiSearch>, onRoute: Boolean): List<PoiSearch> {
        // sortedWith is stable, so the last sort is the primary key and earlier sorts only order
        // ties. Here price comes first, then distance among equal prices. Ranks start at 0, or at
        // 1,000 with onRoute.
        return poiSearchList
            .sortedWith(DistanceDescGasolineComparator())  // distanceの降順
            .sortedWith(GasolinePriceComparator())        // gasolineの降順（NULL優先）
            .mapIndexed { index, it ->
                it.copy(priority = index + if (onRoute) 1_000 else 0)  // 経路沿い検索の場合は1,000を加算
            }
    }

    /**
     * LPG（液化石油ガス）スタンドのランク付け
     */
    private fun rankLpg(poiSearchList: List<PoiSearch>, onRoute: Boolean): List<PoiSearch> {
        // Price is the primary key and distance breaks ties. With onRoute, ranks start at 1,000,
        // so the third item gets priority 1,002.
        return poiSearchList
            .sortedWith(DistanceDescLpgComparator())  // distanceの降順
            .sortedWith(LpgPriceComparator())               // lpgの降順（NULL優先）
            .mapIndexed { index, it ->
                it.copy(priority = index + if (onRoute) 1_000 else 0)  // 経路沿い検索の場合は1,000を加算
            }
    }

    /**
     * ディーゼルスタンドのランク付け
     */
    private fun rankDiesel(poiSearchList: List<PoiSearch>, onRoute: Boolean): List<PoiSearch> {
        // Diesel price is the main key and distance breaks ties. For prices 140, null and 150, the
        // order is null, 150, 140, with priorities 0, 1 and 2.
        return poiSearchList
            .sortedWith(DistanceDescComparator())  // distanceの降順
            .sortedWith(DieselPriceComparator())   // dieselの降順（NULL優先）
            .mapIndexed { index, it ->
                it.copy(priority = index + if (onRoute) 1_000 else 0)  // 経路沿い検索の場合は1,000を加算
            }
    }

    /**
     * ハイオクスタンドのランク付け
     */
    private fun rankPremiumGasoline(
        poiSearchList: List<PoiSearch>,
        onRoute: Boolean
    ): List<PoiSearch> {
        // Premium price is the main key. Two stations both priced 170, at distances 3 and 8, come
        // out with the one at 8 first, at priority 1,000 when onRoute.
        return poiSearchList
            .sortedWith(DistanceDescPremiumComparator())  // distanceの降順
            .sortedWith(PremiumGasolinePriceComparator()) // premiumGasolineの降順（NULL優先）
            .mapIndexed { index, it ->
                it.copy(priority = index + if (onRoute) 1_000 else 0)  // 経路沿い検索の場合は1,000を加算
            }
    }

    /**
     * 駐車場のランク付け
     */
    private fun rankParking(poiSearchList: List<PoiSearch>): List<PoiSearch> {
        // Badge presence is the main key, then favorite count, then charge info. Take A with a
        // badge and count 5, B with no badge, count 10 and charge info, and C with no badge, count
        // 10 and no charge info. They sort as C, B, A with priorities 0, 1 and 2.
        return poiSearchList
            .sortedWith(ParkingChargeComparator())                        // parkingChargeInfoの有無の昇順
            .sortedWith(FavoriteCountAscComparator())            // favoriteCountの昇順（NULL優先）
            .sortedWith(ParkingBadgeComparator()) // badgeListにPARKING_PASSまたはPARKING_TICKETを含むかの昇順
            .mapIndexed { index, it ->
                it.copy(priority = index)
            }
    }

    /**
     * 食事店のランク付け
     */
    private fun rankRestaurants(poiSearchList: List<PoiSearch>): List<PoiSearch> {
        // Favorite count, ascending, is the main key, and among equal counts the larger distance
        // comes first.
        return poiSearchList
            .sortedWith(DistanceDescRestaurantComparator())                  // distanceの降順
            .sortedWith(FavoriteCountAscRestaurantComparator())            // favoriteCountの昇順（NULL優先）
            .mapIndexed { index, it ->
                it.copy(priority = index)
            }
    }

    /**
     * EV充電ステーションのランク付け
     */
    private fun rankEvStations(
        poiSearchList: List<PoiSearch>,
        onRoute: Boolean
    ): List<PoiSearch> {
        // The key order is the reverse of the fuel rankings. Distance, applied last, sets the main
        // order, and the total of free chargers only orders stations at the same distance.
        return poiSearchList
            .sortedWith(ChargerAvailabilityComparator())   // rapidAvailable+slowAvailableの昇順（NULLは0）
            .sortedWith(DistanceDescLpgComparator())    // distanceの降順
            .mapIndexed { index, it ->
                it.copy(priority = index + if (onRoute) 1_000 else 0)  // 経路沿い検索の場合は1,000を加算
            }
    }

    /**
     * 距離降順比較（ガソリンスタンド用）
     */
    private class DistanceDescGasolineComparator : Comparator<PoiSearch> {
        override fun compare(p0: PoiSearch, p1: PoiSearch): Int {
            // The arguments are swapped, so the order is descending. For distances 5 and 2 this
            // computes compareValues(2, 5), which is negative, so the item at 5 sorts ahead.
            return compareValues(p1.poiPlace.distance, p0.poiPlace.distance)
        }
    }

    /**
     * ガソリン価格降順比較（NULL優先）
     */
    private class GasolinePriceComparator : Comparator<PoiSearch> {
        override fun compare(p0: PoiSearch, p1: PoiSearch): Int {
            // A missing link anywhere in the price chain becomes Int.MAX_VALUE, and the swapped
            // arguments give descending order. Prices null, 150 and 160 therefore sort as null,
            // 160, 150, so stations without a price lead.
            return compareValues(
                p1.poiPlace.typeAttribute?.fuelStationInfo?.gasoline ?: Int.MAX_VALUE,
                p0.poiPlace.typeAttribute?.fuelStationInfo?.gasoline ?: Int.MAX_VALUE
            )
        }
    }

    /**
     * 距離降順比較（LPGスタンド・EV充電ステーション用）
     */
    private class DistanceDescLpgComparator : Comparator<PoiSearch> {
        override fun compare(p0: PoiSearch, p1: PoiSearch): Int {
            // This comparison is shared by rankLpg and rankEvStations, so a change here affects
            // both rankings.
            return compareValues(p1.poiPlace.distance, p0.poiPlace.distance)
        }
    }

    /**
     * LPG価格降順比較（NULL優先）
     */
    private class LpgPriceComparator : Comparator<PoiSearch> {
        override fun compare(p0: PoiSearch, p1: PoiSearch): Int {
            return compareValues(
                p1.poiPlace.typeAttribute?.fuelStationInfo?.lpg ?: Int.MAX_VALUE,
                p0.poiPlace.typeAttribute?.fuelStationInfo?.lpg ?: Int.MAX_VALUE
            )
        }
    }

    /**
     * 距離降順比較（ディーゼルスタンド用）
     */
    private class DistanceDescComparator : Comparator<PoiSearch> {
        override fun compare(p0: PoiSearch, p1: PoiSearch): Int {
            // This uses the same swapped, descending distance comparison as the other distance
            // comparators.
            return compareValues(p1.poiPlace.distance, p0.poiPlace.distance)
        }
    }

    /**
     * ディーゼル価格降順比較（NULL優先）
     */
    private class DieselPriceComparator : Comparator<PoiSearch> {
        override fun compare(p0: PoiSearch, p1: PoiSearch): Int {
            // A missing diesel price ranks above every real price.
            return compareValues(
                p1.poiPlace.typeAttribute?.fuelStationInfo?.diesel ?: Int.MAX_VALUE,
                p0.poiPlace.typeAttribute?.fuelStationInfo?.diesel ?: Int.MAX_VALUE
            )
        }
    }

    /**
     * 距離降順比較（ハイオクスタンド用）
     */
    private class DistanceDescPremiumComparator : Comparator<PoiSearch> {
        override fun compare(p0: PoiSearch, p1: PoiSearch): Int {
            // This uses the same descending distance comparison, applied first in
            // rankPremiumGasoline so it only breaks price ties.
            return compareValues(p1.poiPlace.distance, p0.poiPlace.distance)
        }
    }

    /**
     * ハイオク価格降順比較（NULL優先）
     */
    private class PremiumGasolinePriceComparator : Comparator<PoiSearch> {
        override fun compare(p0: PoiSearch, p1: PoiSearch): Int {
            // A missing premiumGasoline price becomes Int.MAX_VALUE, so those stations sort first.
            return compareValues(
                p1.poiPlace.typeAttribute?.fuelStationInfo?.premiumGasoline ?: Int.MAX_VALUE,
                p0.poiPlace.typeAttribute?.fuelStationInfo?.premiumGasoline ?: Int.MAX_VALUE
            )
        }
    }

    /**
     * 駐車料金情報の有無による比較（情報なしが先）
     */
    private class ParkingChargeComparator : Comparator<PoiSearch> {
        override fun compare(p0: PoiSearch, p1: PoiSearch): Int {
            // Presence maps to 1 and absence to 0, in natural order. Entries without
            // parkingChargeInfo therefore sort first, including those whose typeAttribute or
            // parkingInfo is null.
            return compareValues(
                if (p0.poiPlace.typeAttribute?.parkingInfo?.parkingChargeInfo != null) 1 else 0,
                if (p1.poiPlace.typeAttribute?.parkingInfo?.parkingChargeInfo != null) 1 else 0
            )
        }
    }

    /**
     * バッジの有無による比較（バッジなしが先）
     */
    private class ParkingBadgeComparator : Comparator<PoiSearch> {
        override fun compare(p0: PoiSearch, p1: PoiSearch): Int {
            // An entry counts as badged if its badgeList holds the value of either PARKING_TICKET
            // or PARKING_PASS. A null badgeList fails both == true checks, so it counts as
            // unbadged and sorts first.
            return compareValues(
                if (p0.poiPlace.badgeList?.contains(ParkingPaymentType.PARKING_TICKET.value) == true ||
                    p0.poiPlace.badgeList?.contains(ParkingPaymentType.PARKING_PASS.value) == true
                ) 1 else 0,
                if (p1.poiPlace.badgeList?.contains(ParkingPaymentType.PARKING_TICKET.value) == true ||
                    p1.poiPlace.badgeList?.contains(ParkingPaymentType.PARKING_PASS.value) == true
                ) 1 else 0
            )
        }
    }

    /**
     * お気に入り登録数昇順比較（駐車場用）
     */
    private class FavoriteCountAscComparator : Comparator<PoiSearch> {
        override fun compare(p0: PoiSearch, p1: PoiSearch): Int {
            // The arguments are in natural order, so counts sort ascending. compareValues places a
            // null before any number.
            return compareValues(p0.poiPlace.favoriteCount, p1.poiPlace.favoriteCount)
        }
    }

    /**
     * 距離降順比較（レストラン用）
     */
    private class DistanceDescRestaurantComparator : Comparator<PoiSearch> {
        override fun compare(p0: PoiSearch, p1: PoiSearch): Int {
            // This uses the swapped arguments of the other distance comparators, so farther
            // restaurants come first among equal favorite counts.
            return compareValues(p1.poiPlace.distance, p0.poiPlace.distance)
        }
    }

    /**
     * お気に入り登録数昇順比較（レストラン用）
     */
    private class FavoriteCountAscRestaurantComparator : Comparator<PoiSearch> {
        override fun compare(p0: PoiSearch, p1: PoiSearch): Int {
            // This is the same ascending, null-first comparison as the parking version.
            return compareValues(p0.poiPlace.favoriteCount, p1.poiPlace.favoriteCount)
        }
    }

    /**
     * EV充電器空き数昇順比較（NULLは0）
     */
    private class ChargerAvailabilityComparator : Comparator<PoiSearch> {
        override fun compare(p0: PoiSearch, p1: PoiSearch): Int {
            // Each missing count adds 0. For example, rapid 2 with slow null gives 2, which sorts
            // ahead of 1 + 3 = 4.
            return compareValues(
                (p0.poiPlace.typeAttribute?.chargerSummary?.rapidAvailable ?: 0) + (p0.poiPlace.typeAttribute?.chargerSummary?.slowAvailable ?: 0),
                (p1.poiPlace.typeAttribute?.chargerSummary?.rapidAvailable ?: 0) + (p1.poiPlace.typeAttribute?.chargerSummary?.slowAvailable ?: 0)
            )
        }
    }
}
