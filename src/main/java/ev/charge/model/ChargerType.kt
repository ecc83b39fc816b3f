/*
 * Defines the known charger connector types, with a factory that turns a lowercase string key into
 * one of them.
 */
package ev.charge.model

enum class ChargerType { CHADEMO, IEC62196, CCS_TYPE1, SUPER_CHARGER, SAE_I1772, DESTINATION_CHARGER, SAE_I1772_B, V220, UNKNOWN;

    companion object {
        /** Maps a charger type key to its enum value; unmatched keys map to [UNKNOWN]. */
        fun from(name: String): ChargerType {
            // The match is exact and case-sensitive, so "CHADEMO" or " chademo" gives UNKNOWN. For
            // example "220v" gives V220, while "220V" falls to UNKNOWN.
            return when (name) {
                "chademo" -> CHADEMO
                "iec62196" -> IEC62196
                "ccs_type1" -> CCS_TYPE1
                "super_charger" -> SUPER_CHARGER
                "sae_j1772" -> SAE_I1772
                "destination_charger" -> DESTINATION_CHARGER
                "sae_j1772_b" -> SAE_I1772_B
                "220v" -> V220
                else -> {
                    UNKNOWN
                }
            }
        }
    }
}
