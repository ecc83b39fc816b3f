/*
 * Holds one owner's car record plus the enums and nested types it refers to, with parsers that
 * turn incoming strings into connector and fuel values. The list connector parser drops unknown
 * names, but the single-string parser falls back to sae_j1772, so the same bad input gives
 * different results. Both computed properties read only the link and model fields and return false
 * rather than throwing when those are null.
 */
package app.carservice.vertical

data class CarOwnerCarInfo(
    val id: String,
    val carNumber: String?,
    val displayName: String,
    val carType: CarType?,
    val fuel: FuelType?,
    val hipass: Boolean?,
    val connectorList: List<ConnectorType>?,
    val selectCarIndex: Int?,
    val subDisplayName: String?,
    val model: VehicleModel?,
    val isVerified: Boolean,
    val noModel: Boolean?,
    val link: CheckLink?
){
    data class CheckLink(
        val linkedPartner: String?,
        val linked: Boolean?
    )

    /**
     * typeId runs from 0 to 4 for the listed connectors and is -1 for no_selection.
     */
    enum class ConnectorType(val typeId: Int){
        sae_j1772(0), ccs_type1(1), chademo(2), iec62196(3), super_charger(4), no_selection(-1);

        companion object {
            /**
             * Null input returns null rather than an empty list; unknown names are dropped, so
             * ["chademo", "x"] yields [chademo] and a list of only unknown names yields an empty
             * list.
             */
            fun parse(value: List<String>?) : List<ConnectorType>? {
                return value?.mapNotNull {
                    when(it){
                        "sae_j1772" -> sae_j1772
                        "ccs_type1" -> ccs_type1
                        "chademo" -> chademo
                        "iec62196" -> iec62196
                        "super_charger" -> super_charger
                        "no_selection" -> no_selection
                        else -> { null }
                    }
                }
            }
            /**
             * Never returns null: any unmatched text, including a different letter case, becomes
             * sae_j1772 rather than no_selection.
             */
            fun parse(txt: String) : ConnectorType  {

                return   when(txt){
                    "sae_j1772" -> ConnectorType.sae_j1772
                    "ccs_type1" -> ConnectorType.ccs_type1
                    "chademo" -> ConnectorType.chademo
                    "iec62196" -> ConnectorType.iec62196
                    "super_charger" -> ConnectorType.super_charger
                    "no_selection" -> ConnectorType.no_selection
                    else -> sae_j1772 //default connector type
                }
            }
        }
    }

    enum class CarType(val typeId: Int){
        TYPE_1(0),
        TYPE_2(1),
        TYPE_3(2),
        TYPE_4(3),
        TYPE_5(4),
        TYPE_6(5),
        MOTORCYCLE(6);
    }

    enum class FuelType(val typeId: Int){
        GASOLINE(0),
        DIESEL(1),
        LPG(2),
        ELECTRONIC(3),
        PREMIUM_GASOLINE(4)
        ;

        companion object {
            /**
             * Null returns null at once; several labels share one fuel type, and any label not
             * listed exactly yields null.
             */
            fun parse(fuelTypeString: String?): FuelType? {
                fuelTypeString?:return null
                return when(fuelTypeString){
                    "가솔린", "가솔린 하이브리드", "휘발유 하이브리드", "휘발유" -> GASOLINE
                    "디젤", "디젤 하이브리드", "경유 하이브리드", "경유" -> DIESEL
                    "전기" -> ELECTRONIC
                    "LPG", "LPG 하이브리드"-> LPG
                    "고급유" -> PREMIUM_GASOLINE
                    else -> {
                        null
                    }
                }
            }
        }
    }

    data class VehicleModel(
        val id: Long,
        val name: String,
        val manufacturer: Manufacturer
        ) {
            data class Manufacturer(
                val id: Long,
                val name: String,
                val country: String?,
                val logo: String?,
                val exposure: Boolean = false
            )
    }

    /**
     * A present link whose linked flag is null counts as not linked.
     */
    val isLinkedTesla: Boolean
        get() = this.link != null && this.link.linked == true

    /**
     * A null model gives false, since the safe call yields null and null == true is false.
     */
    val isTesla get() = model?. let { it.manufacturer.id == 30L } == true
}
