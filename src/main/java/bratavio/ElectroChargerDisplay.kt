package bratavio

import androidx.annotation.StringRes
import parking.response.ElectroResp.Charger.ChargerType
import vertical.R

/** One connector of a charger type, by the name the charger screens show for it. */
internal data class ChargerDisplayInfo(@StringRes val nameRes: Int)

/** The connectors a charger type offers; combined types list each of theirs. */
internal val ChargerType.displayInfos: List<ChargerDisplayInfo>
    get() = when (this) {
        ChargerType.CHA_DEMO -> listOf(R.string.electro_map_coupler_chademo)
        ChargerType.AC_3 -> listOf(R.string.electro_map_coupler_iec62196)
        ChargerType.AC_5 -> listOf(R.string.electro_map_coupler_sae_j1772)
        ChargerType.CHADEMO_AC3 -> listOf(R.string.electro_map_coupler_chademo, R.string.electro_map_coupler_iec62196)
        ChargerType.DC_COMBO -> listOf(R.string.electro_map_coupler_ccs_type1)
        ChargerType.CHADEMO_DCCOMBO -> listOf(R.string.electro_map_coupler_chademo, R.string.electro_map_coupler_ccs_type1)
        ChargerType.CHADEMO_AC3_DCCOMBO -> listOf(
            R.string.electro_map_coupler_chademo,
            R.string.electro_map_coupler_iec62196,
            R.string.electro_map_coupler_ccs_type1
        )
        ChargerType.SUPER_CHARGER -> listOf(R.string.electro_map_coupler_super_charger)
        ChargerType.DESTINATION_CHARGER -> listOf(R.string.electro_map_coupler_destination)
    }.map { ChargerDisplayInfo(it) }
