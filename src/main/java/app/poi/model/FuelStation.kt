/*
 * Models fuel-station points of interest as a sealed hierarchy of four data classes (gasoline,
 * diesel, premium and LPG) that share the PoiDetail fields and add a symbol, a tag set and a price
 * list. copyData switches on the concrete subtype, so callers can change route membership,
 * distance, beehive id and tags without knowing which kind they hold. priceUnknown decides from
 * the price list alone. Each subclass has a companion mock factory that builds a fixed sample
 * station with preset prices and tags.
 */
package app.poi.model

import app.geo.NPCoordKatec
import app.navigation6.NPLocation
import app.route2.Poi

/**
 * Sealed, so every subclass is declared in this file; that lets the when in copyData cover all
 * cases with no else branch.
 */
sealed class FuelStation : PoiDetail() {
    /**
     * Nullable, and every mock factory here passes null, so readers must handle a missing symbol.
     */
    abstract val symbol: String?
    abstract val tagList: Set<PoiFilterType>
    /**
     * One entry per fuel type. An entry's price may be null, which priceUnknown treats the same as
     * zero.
     */
    abstract val priceList: List<PoiOilPrice>

    /**
     * Each default reads the current value, so any argument left out keeps its old value. For
     * example, copyData(isOnRoute = false) changes only the route flag. The declared return type
     * is FuelStation, but the runtime subtype is kept.
     */
    fun copyData(
        isOnRoute: Boolean = this.isOnRoute,
        distanceFromCurrent: Int = this.distanceFromCurrent,
        beehiveId: String? = this.beehiveId,
        tagList: Set<PoiFilterType> = this.tagList,
    ): FuelStation {
        // Used as an expression, this when must be exhaustive. Adding a new FuelStation subclass
        // will not compile until a matching branch is added here.
        return when (this) {
            is DieselStation -> {
                // The data-class copy carries over every field not named here unchanged, including
                // poi, priceList, symbol, priority and favoriteCount.
                this.copy(
                    distanceFromCurrent = distanceFromCurrent,
                    beehiveId = beehiveId,
                    isOnRoute = isOnRoute,
                    tagList = tagList,
                )
            }

            is GasolineStation -> {
                this.copy(
                    distanceFromCurrent = distanceFromCurrent,
                    beehiveId = beehiveId,
                    isOnRoute = isOnRoute,
                    tagList = tagList,
                )
            }

            is LpgStation -> {
                this.copy(
                    distanceFromCurrent = distanceFromCurrent,
                    beehiveId = beehiveId,
                    isOnRoute = isOnRoute,
                    tagList = tagList,
                )
            }

            is PremiumStation -> {
                this.copy(
                    distanceFromCurrent = distanceFromCurrent,
                    beehiveId = beehiveId,
                    isOnRoute = isOnRoute,
                    tagList = tagList,
                )
            }
        }
    }

    // True when no listed price is known and positive.
    fun priceUnknown(): Boolean {
        // A null price becomes 0, and only values above 0 count as known. An empty list gives
        // true, and [null, 0] gives true. [null, 1500] gives false.
        return priceList.none { (it.price ?: 0) > 0 }
    }

    /**
     * Data-class equality covers every constructor field, so two instances that differ only in
     * distanceFromCurrent or isOnRoute are unequal. symbol, tagList and priceList have no defaults
     * and must always be supplied.
     */
    data class GasolineStation(
        override val poi: Poi,
        override val guidePoi: Poi? = null,
        override val distanceFromCurrent: Int = 0,
        override val favoriteCount: Int = 0,
        override val beehiveId: String? = null,
        override val location: NPLocation? = null,
        override val isOnRoute: Boolean = false,
        override val priority: Int = 0,
        override val symbol: String?,
        override val tagList: Set<PoiFilterType>,
        override val priceList: List<PoiOilPrice>,
    ) : FuelStation() {
        companion object {
            /**
             * Builds a fixed sample instance whose position comes from the no-argument
             * NPCoordKatec constructor, so no real coordinate is involved.
             */
            fun mock(): GasolineStation {
                val latLng = NPCoordKatec()
                val poi = Poi(
                    name = "언남신도시주유소",
                    pos = latLng,
                    address = "서울 서초구 매헌로",
                )
                // Three entries, with only the gasoline entry marked selected. All prices are
                // positive (1500, 1450, 1800), so priceUnknown() on this mock returns false.
                val mockPriceList = listOf(
                    PoiOilPrice(
                        fuelType = PoiOilPrice.FuelType.GASOLINE,
                        price = 1500,
                        selected = true,
                    ),
                    PoiOilPrice(
                        fuelType = PoiOilPrice.FuelType.DIESEL,
                        price = 1450,
                        selected = false,
                    ),
                    PoiOilPrice(
                        fuelType = PoiOilPrice.FuelType.PREMIUM,
                        price = 1800,
                        selected = false,
                    ),
                )
                // A Set, so a repeated filter type would be stored once. These five tags are the
                // same in every mock factory in this file.
                val tagList = setOf(
                    PoiFilterType.LOWEST_PRICE_IN20,
                    PoiFilterType.NEAREST,
                    PoiFilterType.TPARKING_TICKET,
                    PoiFilterType.SELF,
                    PoiFilterType.CAR_MAINT
                )
                // guidePoi, beehiveId and location stay null and priority stays 0 through the
                // constructor defaults. Only the named fields differ from the defaults.
                return GasolineStation(
                    poi = poi,
                    isOnRoute = true,
                    distanceFromCurrent = 450,
                    tagList = tagList,
                    favoriteCount = 23,
                    symbol = null,
                    priceList = mockPriceList,
                )
            }
        }
    }

    /**
     * Same fields and defaults as GasolineStation. Only the subtype tells callers which fuel the
     * station is listed under.
     */
    data class DieselStation(
        override val poi: Poi,
        override val guidePoi: Poi? = null,
        override val distanceFromCurrent: Int = 0,
        override val favoriteCount: Int = 0,
        override val beehiveId: String? = null,
        override val location: NPLocation? = null,
        override val isOnRoute: Boolean = false,
        override val priority: Int = 0,
        override val symbol: String?,
        override val tagList: Set<PoiFilterType>,
        override val priceList: List<PoiOilPrice>,
    ) : FuelStation() {
        companion object {
            fun mock(): DieselStation {
                val latLng = NPCoordKatec()
                val poi = Poi(
                    name = "언남신도시주유소",
                    pos = latLng,
                    address = "서울 서초구 매헌로",
                )
                // Same three prices as the gasoline mock, but here the diesel entry is the one
                // marked selected.
                val mockPriceList = listOf(
                    PoiOilPrice(
                        fuelType = PoiOilPrice.FuelType.GASOLINE,
                        price = 1500,
                        selected = false,
                    ),
                    PoiOilPrice(
                        fuelType = PoiOilPrice.FuelType.DIESEL,
                        price = 1450,
                        selected = true,
                    ),
                    PoiOilPrice(
                        fuelType = PoiOilPrice.FuelType.PREMIUM,
                        price = 1800,
                        selected = false,
                    ),
                )
                val tagList = setOf(
                    PoiFilterType.LOWEST_PRICE_IN20,
                    PoiFilterType.NEAREST,
                    PoiFilterType.TPARKING_TICKET,
                    PoiFilterType.SELF,
                    PoiFilterType.CAR_MAINT
                )
                // Apart from the selected price entry, this returns the same field values as the
                // gasoline mock, so equality checks across subtypes still fail because the classes
                // differ.
                return DieselStation(
                    poi = poi,
                    isOnRoute = true,
                    distanceFromCurrent = 450,
                    tagList = tagList,
                    favoriteCount = 23,
                    symbol = null,
                    priceList = mockPriceList,
                )
            }
        }
    }

    /**
     * Same shape as the other subclasses. copyData reaches it through its own copy branch.
     */
    data class PremiumStation(
        override val poi: Poi,
        override val guidePoi: Poi? = null,
        override val distanceFromCurrent: Int = 0,
        override val favoriteCount: Int = 0,
        override val beehiveId: String? = null,
        override val location: NPLocation? = null,
        override val isOnRoute: Boolean = false,
        override val priority: Int = 0,
        override val symbol: String?,
        override val tagList: Set<PoiFilterType>,
        override val priceList: List<PoiOilPrice>,
    ) : FuelStation() {
        companion object {
            fun mock(): PremiumStation {
                val latLng = NPCoordKatec()
                val poi = Poi(
                    name = "언남신도시주유소",
                    pos = latLng,
                    address = "서울 서초구 매헌로",
                )
                // Same prices again, with the premium entry marked selected and the other two not.
                val mockPriceList = listOf(
                    PoiOilPrice(
                        fuelType = PoiOilPrice.FuelType.GASOLINE,
                        price = 1500,
                        selected = false,
                    ),
                    PoiOilPrice(
                        fuelType = PoiOilPrice.FuelType.DIESEL,
                        price = 1450,
                        selected = false,
                    ),
                    PoiOilPrice(
                        fuelType = PoiOilPrice.FuelType.PREMIUM,
                        price = 1800,
                        selected = true,
                    ),
                )
                val tagList = setOf(
                    PoiFilterType.LOWEST_PRICE_IN20,
                    PoiFilterType.NEAREST,
                    PoiFilterType.TPARKING_TICKET,
                    PoiFilterType.SELF,
                    PoiFilterType.CAR_MAINT
                )
                // Built with the same tags, distance 450 and favorite count 23 as the other mocks.
                return PremiumStation(
                    poi = poi,
                    isOnRoute = true,
                    distanceFromCurrent = 450,
                    tagList = tagList,
                    favoriteCount = 23,
                    symbol = null,
                    priceList = mockPriceList,
                )
            }
        }
    }

    /**
     * Same constructor fields and defaults as the other three subclasses.
     */
    data class LpgStation(
        override val poi: Poi,
        override val guidePoi: Poi? = null,
        override val distanceFromCurrent: Int = 0,
        override val favoriteCount: Int = 0,
        override val beehiveId: String? = null,
        override val location: NPLocation? = null,
        override val isOnRoute: Boolean = false,
        override val priority: Int = 0,
        override val symbol: String?,
        override val tagList: Set<PoiFilterType>,
        override val priceList: List<PoiOilPrice>,
    ) : FuelStation() {
        companion object {
            fun mock(): GasolineStation {
                val latLng = NPCoordKatec()
                val poi = Poi(
                    name = "언남신도시주유소",
                    pos = latLng,
                    address = "서울 서초구 매헌로",
                )
                // A single LPG entry, priced positive and marked selected, so priceUnknown() on
                // the result is false.
                val mockPriceList = listOf(
                    PoiOilPrice(
                        fuelType = PoiOilPrice.FuelType.LPG,
                        price = 1500,
                        selected = true,
                    ),
                )
                // The same five filter tags as the other mocks, even though the price list holds
                // only an LPG entry.
                val tagList = setOf(
                    PoiFilterType.LOWEST_PRICE_IN20,
                    PoiFilterType.NEAREST,
                    PoiFilterType.TPARKING_TICKET,
                    PoiFilterType.SELF,
                    PoiFilterType.CAR_MAINT
                )
                return GasolineStation(
                    poi = poi,
                    isOnRoute = true,
                    distanceFromCurrent = 450,
                    tagList = tagList,
                    favoriteCount = 23,
                    symbol = null,
                    priceList = mockPriceList,
                )
            }
        }
    }
}
