/*
 * Extension helpers that turn charger and search data into display values. The connector summary
 * picks up to two connector logos, preferring the user's configured connector types over a fixed
 * base list. The search meta formats one of four re-search prompts as HTML. The charger count adds
 * rapid and slow availability. The functions share no state and can be called in any order.
 */
package app.charger

import android.content.Context
import android.text.Html
import android.text.Spanned
import app.common.resources.R
import app.guide.model.CarFuelType.ChargerConnectorType
import app.template.ConnectorInfo
import app.search2.SearchResultMeta
import app.search2.StationAttribute

fun StationAttribute.ChargerSummary.getConnectorInfo(settingConnectorInfo: List<ChargerConnectorType>): ConnectorInfo {
    val baseTypeLogos = ArrayList<Pair<Int, String>>()
    val settingLogos = ArrayList<Pair<Int, String>>()
    // The position in this list becomes each logo's sort key. Only these four names can produce a
    // logo, so a configured type outside the list is ignored.
    val baseType = listOf(
        "ccs_type1",
        "chademo",
        "iec62196",
        "sae_j1772"
    )

    var supportedTypeSet : List<String>? = connectorTypeSet
    // An empty set becomes null, which skips the run block and returns an empty logo list with
    // every flag false.
    if (connectorTypeSet.isNotEmpty() == false) {
        supportedTypeSet = null
    }

    var isBothSupported = false
    var isSuperCharger = false
    var hasSettingConnector = false

    supportedTypeSet?.run {
        // Super and destination chargers get no connector logos
        if (contains("super_charger") || contains("destination_charger")) {
            isSuperCharger = true
        } else {
            for (conn in settingConnectorInfo) {
                if (contains(conn.name)) {
                    val basePos = baseType.indexOf(conn.name)
                    if (basePos != -1 && settingLogos.contains(Pair(basePos, conn.name)) == false && settingLogos.size < 2) {
                        // This is overwritten for each accepted setting, so it reflects the last
                        // setting kept.
                        isBothSupported = availableTypeSet.contains(conn.name)
                        settingLogos.add(Pair(basePos, conn.name))
                        hasSettingConnector = true
                    }
                }
            }

            baseType.forEachIndexed { index, type ->
                if (contains(type) && baseTypeLogos.contains(Pair(index, type)) == false && baseTypeLogos.size < 2) {
                    // Base types set the flag only when no setting matched. Base logos are still
                    // collected, but they are dropped at return if any setting logo exists.
                    if (settingLogos.isEmpty()) isBothSupported = availableTypeSet.contains(type)
                    baseTypeLogos.add(Pair(index, type))
                }
            }
        }
    }

    return ConnectorInfo(
        if (settingLogos.size > 0) settingLogos.sortedBy { it.first } else baseTypeLogos.sortedBy { it.first },
        isBothSupported,
        hasSettingConnector,
        isSuperCharger)
}

fun SearchResultMeta.getMetaString(context: Context): Spanned? {
    return when {
        showSearchFromOrigin() -> context.getString(R.string.btn_research_origin_word, origin_word).let{
            Html.fromHtml(it)
        }
        showSearchFromPlace() -> context.getString(R.string.btn_research_place, other_keyword).let{
            Html.fromHtml(it)
        }
        showSearchFromRegion() -> context.getString(R.string.btn_research_area, other_region, other_keyword).let{
            Html.fromHtml(it)
        }
        showSearchFromAddr() -> context.getString(R.string.btn_research_addr, other_region).let{
            Html.fromHtml(it)
        }
        else -> null
    }
}

fun StationAttribute.ChargerSummary.getTotalAvailable(): Int = rapidAvailable + slowAvailable
