/*
 * Immutable car record holding nested model and manufacturer data classes, so all three get value
 * equality, copy and toString.
 */
package navi.car

/**
 * To rely on the isCarNumberExist default of false, identityVerified must be passed as a named
 * argument, because it follows that defaulted parameter.
 */
data class NaviCarInfo(
    val id: String,
    val carType: String?, // 차량 구분(전기차)
    val model: VehicleModel?,
    val number: String,
    val postNumber: String, //번호판
    val displayName: String, //모델명
    val subDisplayName: String?,
    val color: String?, //[검정, 화이트 ... ](각 색상별 노출)
    val fuel: String?, //[가솔린, 디젤 ...] (각 연료별 노출)
    val connectorList: List<String>?,
    val stationOperatorList: List<String>?,
    val hipass: Boolean?,
    val modelYear: String?,
    val imageUrl: String?,
    val isCarNumberExist: Boolean = false,
    val identityVerified: Boolean,
) {
    /**
     * Model is nullable on the car, but any model present always has a non-null name and
     * manufacturer.
     */
    data class VehicleModel(
        val id: Long,
        val name: String,
        val manufacturer: Manufacturer,
    ) {
        /**
         * Exposure is false unless set.
         */
        data class Manufacturer(
            val id: Long,
            val name: String,
            val country: String?,
            val logo: String?,
            val exposure: Boolean = false,
        )
    }
}
