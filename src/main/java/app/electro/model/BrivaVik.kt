/*
 * Holds a car's registration details and renders its connector and station-operator key lists
 * either as short labels or as comma-joined keys. When a list is null or empty, the labels use
 * fixed placeholder text and the Csv methods return an empty string.
 */
package app.electro.model

import android.content.Context
import car.CarInfo.FuelType
import app.electro.model.SearchFilter.FilterOption

data class BrivaVik(
    val id: String,
    val name: String,
    val subName: String?,
    val number: String,
    val manufacturerName: String?,
    val isCarNumberExist: Boolean,
    val fuelType: FuelType?,
    val connectorList: List<String>?,
    val stationOperatorList: List<String>?
){
    fun getConnectorListString(context: Context): String {
        val connectors = connectorList?.map { it.getCouplerString(context) }
        // With four connectors A, B, C and D the result is "(A, B 외 2개)". With one or two, the
        // list's "[A, B]" form loses its brackets and becomes "(A, B)".
        return if (connectors.isNullOrEmpty()) "(등록된 커넥터 없음)" else
            if (connectors.size > 2) { "(${connectors[0]}, ${connectors[1]} 외 ${connectors.size-2}개)" }
            else { "(${connectors.toString().replace("[", "").replace("]", "")})" }
    }
    // Keeps only operators known in businessList and shows their display names
    fun getStationOperatorString(businessList: List<FilterOption>): String {
        // The filter guarantees that last() finds a match, so it cannot throw. If businessList has
        // duplicate keys, the last entry's display name wins.
        val operators = stationOperatorList?.filter { op: String -> businessList.any{ it.key == op } }?.map{ op: String -> businessList.last { it.key == op }.displayName }
        return if (operators.isNullOrEmpty()) "(차량정보에서 등록)" else
            if (operators.size > 2) { "(${operators[0]}, ${operators[1]} 외 ${operators.size-2}개)" }
            else { "(${operators.toString().replace("[", "").replace("]", "")})" }
    }
    fun getConnectorListCsv(): String {
        // Removing every space turns "[a, b]" into "a,b", so any spaces inside the keys themselves
        // are dropped too.
        return if (connectorList.isNullOrEmpty()) ""
        else "${connectorList.toString().replace("[", "").replace("]", "")}".replace(" ", "")
    }
    fun getStationOperatorListCsv(): String {
        return if (stationOperatorList.isNullOrEmpty()) ""
        else "${stationOperatorList.toString().replace("[", "").replace("]", "")}".replace(" ", "")
    }
}
