/*
 * Holds a car's banner entries, each with a DetailType parsed from a raw type string and an
 * optional DetailData payload; nothing in these classes ensures the payload subclass matches the
 * type.
 */
package app.lanrenia

data class CarInfoBannerList(
    val carId: Long,
    val details: List<Detail>?
){
    data class Detail(
        val type: DetailType,
        val data: DetailData?, // type에 따라 다른 객체로 변환
        val showNewBadge: Boolean,
        val referenceDate: String?,
        val landingUrl: String?, // 딥 링크
        val remain: Long?
    ) {
        /**
         * Parsing matches on typeName, not on the constant name, so constants can be renamed
         * without changing which strings they accept.
         */
        enum class DetailType(val typeName: String) {
            CAR_INSEPCTION("INSPECTION"), // 특정차량 성능점검
            CAR_RECALL("RECALL"), // 특정 차량 리콜
            CAR_INSURANCE("INSURANCE"), // 특정 차량 보험
            UNKNOWN("NONE"); // 일치하는 typeName이 없는 경우 사용

            companion object {
                /**
                 * Uses an exact, case-sensitive scan over every constant: "RECALL" gives
                 * CAR_RECALL, while "recall", null, or "NONE" all give UNKNOWN.
                 */
                fun findByName(name: String?): DetailType {
                    return DetailType.values()
                        .firstOrNull { it.typeName == name }
                        ?: UNKNOWN
                }
            }
        }

        // 각 타입별 데이터 정의
        sealed class DetailData {
            data class InspectionData(
                val validStartDate: String?,
                val validEndDate: String?
            ) : DetailData()

            data class RecallData(
                val recallCount: Int?,
                val recallComplete: Boolean?,
                val fromDate: String?,
                val recallSourceName: String?,
                ) : DetailData()

            /**
             * Its carId and remain (Int) are separate from the outer carId and Detail.remain
             * (Long), and nothing here keeps them equal.
             */
            data class InsuranceData(
                val carId: Long?,
                val endDate: String?,
                val leafletName: String?,
                val companyName: String?,
                val remain: Int?,
                val newFlag: Boolean?,
                val firstRegistrationDate: String?,
                val lastRegistrationDate: String?
            ) : DetailData()
        }
    }
}
