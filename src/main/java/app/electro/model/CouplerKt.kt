/*
 * Maps charger coupler keys to localized labels and checks whether a key is recognised, matching
 * each key exactly and case-sensitively. The map labels cover six keys and the payment labels
 * cover eight. Any other key gets the map's unknown label.
 */
package app.electro.model

import android.content.Context
import app.resources6.StringIds

/**
 * The keys "220v" and "sae_j1772_b" pass isValidCoupler but fall through to the unknown label
 * here.
 */
fun String.getCouplerString(context: Context): String {
    return when (this) {
        "super_charger" -> { context.getString(StringIds.electro_map_coupler_super_charger) }
        "destination_charger" -> { context.getString(StringIds.electro_map_coupler_destination) }
        "ccs_type1" -> { context.getString(StringIds.electro_map_coupler_ccs_type1) }
        "iec62196" -> { context.getString(StringIds.electro_map_coupler_iec62196) }
        "chademo" -> { context.getString(StringIds.electro_map_coupler_chademo) }
        "sae_j1772" -> { context.getString(StringIds.electro_map_coupler_sae_j1772) }
        else -> { context.getString(StringIds.electro_map_coupler_unknown) }
    }
}

/**
 * Uses payment string ids for its eight keys but falls back to the map's unknown label.
 */
fun String.getCouplerWhenPaymentString(context: Context): String {
    return when (this) {
        "super_charger" -> { context.getString(StringIds.electro_payment_coupler_super_charger) }
        "destination_charger" -> { context.getString(StringIds.electro_payment_coupler_destination) }
        "ccs_type1" -> { context.getString(StringIds.electro_payment_coupler_ccs_type1) }
        "iec62196" -> { context.getString(StringIds.electro_payment_coupler_iec62196) }
        "chademo" -> { context.getString(StringIds.electro_payment_coupler_chademo) }
        "sae_j1772" -> { context.getString(StringIds.electro_payment_coupler_sae_j1772) }
        "220v" -> { context.getString(StringIds.electro_payment_coupler_220v) }
        "sae_j1772_b" -> { context.getString(StringIds.electro_payment_coupler_sae_j1772_b) }
        else -> { context.getString(StringIds.electro_map_coupler_unknown) }
    }
}

/**
 * Accepts exactly the eight keys that getCouplerWhenPaymentString names, so a true result means
 * that function returns a specific label.
 */
fun String.isValidCoupler(): Boolean {
    return when (this) {
        "super_charger" -> true
        "destination_charger" -> true
        "ccs_type1" -> true
        "iec62196" -> true
        "chademo" -> true
        "sae_j1772" -> true
        "220v" -> true
        "sae_j1772_b" -> true
        else -> false
    }
}
