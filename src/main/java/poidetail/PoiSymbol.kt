/*
 * Describes the icon shown beside a place name as a drawable resource, a URL or nothing, and picks
 * one from an optional URL and the place's model class. The choice is remembered per URL and
 * class, so it is recomputed only when either changes.
 */
package poidetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.design.DrawableResources
import app.poi.model.FuelStation
import app.poi.model.PoiDetailElectronic
import kotlin.reflect.KClass

/**
 * Symbol model
 * @see [Res]
 * @see [Url]
 * @see [None]
 */
public sealed class PoiSymbol {

    /**
     * Resource based symbol
     * @param res icon resource id
     */
    public data class Res(
        public val res: Int
    ) : PoiSymbol()

    /**
     * Url based symbol
     * @param url url
     */
    public data class Url(
        public val url: String
    ) : PoiSymbol()

    /**
     * None
     */
    public data object None : PoiSymbol()

    public companion object {
        @Composable
        internal fun create(url: String?, poiClazz: KClass<*>): PoiSymbol = remember(url, poiClazz) {
            // A non-null URL wins over any class; gasoline, premium and diesel stations share one
            // icon. Matching is exact class equality, so subclasses and unlisted classes get None.
            when {
                url != null -> PoiSymbol.Url(url)
                poiClazz == FuelStation.LpgStation::class -> Res(DrawableResources.navi_ic_24_lpg_fill)
                poiClazz == PoiDetailElectronic::class -> Res(res = DrawableResources.navi_ic_24_charge_blue)
                poiClazz == FuelStation.GasolineStation::class -> Res(DrawableResources.navi_ic_24_oil_fill)
                poiClazz == FuelStation.PremiumStation::class -> Res(DrawableResources.navi_ic_24_oil_fill)
                poiClazz == FuelStation.DieselStation::class -> Res(DrawableResources.navi_ic_24_oil_fill)
                else -> None
            }
        }
    }
}
