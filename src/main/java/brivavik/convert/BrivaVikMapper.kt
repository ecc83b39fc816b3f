/*
 * Converts CarInfo records into BrivaVik models field by field, singly or as a list. A null
 * connector or operator list stays null; otherwise the kept items go into a new ArrayList, so
 * ["CCS", "no_selection"] becomes ["CCS"].
 */
package brivavik.convert

import app.electro.model.BrivaVik
import car.CarInfo

/**
 * CarInfo를 ElectroCar로 변환합니다.
 * connectorList / stationOperatorList 에서 null, 빈 문자열과 "no_selection"은 제거합니다.
 */
fun CarInfo.toBrivaVik(): BrivaVik = BrivaVik(
    id = this.id,
    name = this.name,
    subName = this.subName,
    number = this.number,
    manufacturerName = this.manufacturerName,
    isCarNumberExist = this.isCarNumberExist,
    fuelType = this.fuelType,
    connectorList = this.connectorList
        ?.filter { !it.isNullOrEmpty() && it != "no_selection" }
        ?.let { ArrayList(it) },
    stationOperatorList = this.stationOperatorList
        ?.filter { !it.isNullOrEmpty() && it != "no_selection" }
        ?.let { ArrayList(it) }
)

/**
 * The output keeps the input order, with one model per record.
 */
fun List<CarInfo>.toBrivaVikList(): List<BrivaVik> =
    this.map { it.toBrivaVik() }
