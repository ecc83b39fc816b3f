/*
 * Maps each ChargerType connector value to an icon drawable and a localized display name for the
 * UI. Both functions are extension functions built on exhaustive when expressions, so a new enum
 * value will not compile until it is handled here. Icons come from two resource modules, and some
 * types have no icon at all.
 */
package app.electro.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.navigation2.R as NavigationR
import app.resources6.R
import ev.charge.model.ChargerType

/**
 * Returns null for SUPER_CHARGER, DESTINATION_CHARGER and UNKNOWN, so callers must cope with a
 * missing icon. SAE_I1772, SAE_I1772_B and V220 all share the same J1772 drawable.
 */
fun ChargerType.getChargerTypeImage(context: Context): Drawable? {
    return when (this) {
        ChargerType.CHADEMO -> {
            ContextCompat.getDrawable(context, NavigationR.drawable.navi_ic_chademo)
        }

        ChargerType.IEC62196 -> {
            ContextCompat.getDrawable(context, R.drawable.ic_iec62196)
        }

        ChargerType.CCS_TYPE1 -> {
            ContextCompat.getDrawable(context, NavigationR.drawable.navi_ic_ccs_type1)
        }

        ChargerType.SUPER_CHARGER -> {
            null
        }

        ChargerType.SAE_I1772 -> {
            ContextCompat.getDrawable(context, NavigationR.drawable.navi_ic_sae_j1772)
        }

        ChargerType.SAE_I1772_B -> {
            ContextCompat.getDrawable(context, NavigationR.drawable.navi_ic_sae_j1772)
        }

        ChargerType.V220 -> {
            ContextCompat.getDrawable(context, NavigationR.drawable.navi_ic_sae_j1772)
        }

        ChargerType.DESTINATION_CHARGER -> {
            null
        }

        ChargerType.UNKNOWN -> {
            null
        }
    }
}

fun ChargerType.getChargerTypeName(context: Context): String {
    val chargerRes = when (this) {
        ChargerType.CHADEMO -> R.string.electro_map_coupler_chademo
        ChargerType.IEC62196 -> R.string.electro_map_coupler_iec62196
        ChargerType.CCS_TYPE1 -> R.string.electro_map_coupler_ccs_type1
        ChargerType.SUPER_CHARGER -> R.string.electro_map_coupler_super_charger
        ChargerType.SAE_I1772 -> R.string.electro_map_coupler_sae_j1772
        ChargerType.DESTINATION_CHARGER -> R.string.electro_map_coupler_destination

        // These types get the unknown label, even though getChargerTypeImage gives SAE_I1772_B and
        // V220 the J1772 icon.
        ChargerType.SAE_I1772_B,
        ChargerType.V220,
        ChargerType.UNKNOWN -> R.string.electro_map_coupler_unknown
    }

    // The name is resolved through the context, so it follows the current locale resources.
    return context.getString(chargerRes)
}
