package com.brisavik.navi.data.source.remote.response

import app.lanrenia.CarInfoBannerList.Detail.DetailType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class CarInfoBannerList(
    @SerializedName("car_id")
    val carId: Long,
    @SerializedName("details")
    val details: List<CarInfoDetail?>?
) {
    /**
     * Null details stay null. Null entries are dropped, and the rest keep the response list's
     * order.
     */
    fun toDomain() = app.lanrenia.CarInfoBannerList(
        carId = carId,
        details = details?.mapNotNull { it?.toDomain() }
    )

    /**
     * @see app.lanrenia.CarInfoBannerList.Detail
     */
    @JsonAdapter(MyInfoBannerDeserializer::class)
    data class CarInfoDetail(
        @SerializedName("type")
        val type: DetailType,
        @SerializedName("data")
        val data: DetailData?,
        @SerializedName("new")
        val showNewBadge: Boolean,
        @SerializedName("reference_date")
        val referenceDate: String?,
        @SerializedName("landing_url")
        val landingUrl: String?,
        @SerializedName("remain")
        val remain: Long?,
    ) {
        // Only data is converted; a null data stays null. The other fields pass through unchanged,
        // and type keeps the same DetailType value because the response and the domain share that
        // type.
        fun toDomain() = app.lanrenia.CarInfoBannerList.Detail(
            type = type,
            data = data?.toDomain(),
            showNewBadge = showNewBadge,
            referenceDate = referenceDate,
            landingUrl = landingUrl,
            remain = remain
        )

        /**
         * 카드가 가지는 데이터를 나타내는 객체들의 부모 클래스
         * @see DetailData.InsuranceData
         * @see DetailData.InspectionData
         * @see DetailData.RecallData
         */
        sealed class DetailData {
            // Each of the three subclasses overrides this, so a call on any DetailData lands in
            // that subclass's override. The when needs no else branch because DetailData is sealed
            // and all three subclasses are listed.
            open fun toDomain(): app.lanrenia.CarInfoBannerList.Detail.DetailData {
                return when (this) {
                    is InsuranceData -> toDomain()
                    is InspectionData -> toDomain()
                    is RecallData -> toDomain()
                }
            }

            /**
             * 보험카드가 가지는 데이터
             */
            data class InsuranceData(
                @SerializedName("tcar_id")
                val carId: Long?,
                @SerializedName("contract_end")
                val endDate: String?,
                @SerializedName("leaflet_name")
                val leafletName: String?,
                @SerializedName("company_corp_name")
                val companyName: String?,
                @SerializedName("remain")
                val remain: Int?,
                @SerializedName("new_flag")
                val newFlag: Boolean?,
                @SerializedName("first_registration_date")
                val firstRegistrationDate: String?,
                @SerializedName("last_registration_date")
                val lastRegistrationDate: String?,
            ) : DetailData() {
                /**
                 * This "remain" is an Int inside "data", separate from the Long "remain" on
                 * CarInfoDetail.
                 */
                override fun toDomain() = app.lanrenia.CarInfoBannerList.Detail.DetailData.InsuranceData(
                    carId = carId,
                    endDate = endDate,
                    leafletName = leafletName,
                    companyName = companyName,
                    remain = remain,
                    newFlag = newFlag,
                    firstRegistrationDate = firstRegistrationDate,
                    lastRegistrationDate = lastRegistrationDate
                )

                /**
                 * Prints under the name InsuranceResp instead of the class name, listing every
                 * field in constructor order with nulls shown as null.
                 */
                override fun toString(): String {
                    return "InsuranceResp(" +
                            "carId=$carId, " +
                            "endDate=$endDate, " +
                            "leafletName=$leafletName, " +
                            "companyName=$companyName, " +
                            "remain=$remain, " +
                            "newFlag=$newFlag, " +
                            "firstRegistrationDate=$firstRegistrationDate, " +
                            "lastRegistrationDate=$lastRegistrationDate" +
                            ")"
                }
            }

            /**
             * 차량검사카드가 가지는 데이터
             */
            data class InspectionData(
                @SerializedName("inspection_valid_date_start")
                val validStartDate: String?,
                @SerializedName("inspection_valid_date_end")
                val validEndDate: String?
            ) : DetailData() {
                /**
                 * Both dates are copied as the raw strings from the response, with no parsing, so
                 * a null date stays null.
                 */
                override fun toDomain() =
                    app.lanrenia.CarInfoBannerList.Detail.DetailData.InspectionData(
                        validStartDate = validStartDate,
                        validEndDate = validEndDate
                    )

                /**
                 * Prints under the name InspectionResp, showing both raw date strings.
                 */
                override fun toString(): String {
                    return "InspectionResp(" +
                            "validStartDate=$validStartDate, " +
                            "validEndDate=$validEndDate" +
                            ")"
                }
            }

            /**
             * 리콜카드가 가지는 데이터
             */
            data class RecallData(
                @SerializedName("recall_count")
                val recallCount: Int?,
                @SerializedName("recall_complete")
                val recallComplete: Boolean?,
                @SerializedName("recall_from_date")
                val fromDate: String?,
                @SerializedName("recall_source")
                val recallSourceName: String?
            ) : DetailData() {
                /**
                 * Field names match one to one, so this is a plain copy in which a missing count
                 * or flag stays null rather than defaulting.
                 */
                override fun toDomain() = app.lanrenia.CarInfoBannerList.Detail.DetailData.RecallData(
                    recallCount = recallCount,
                    recallComplete = recallComplete,
                    fromDate = fromDate,
                    recallSourceName = recallSourceName
                )

                /**
                 * Prints under the name RecallResp with all four fields in constructor order.
                 */
                override fun toString(): String {
                    return "RecallResp(" +
                            "recallCount=$recallCount, " +
                            "recallComplete=$recallComplete, " +
                            "fromDate=$fromDate, " +
                            "recallSourceName=$recallSourceName" +
                            ")"
                }
            }
        }

        // data is printed through its subclass's own toString. A full detail therefore reads, for
        // example, as DetailResp(type=..., data=RecallResp(recallCount=2, ...), ...).
        override fun toString(): String {
            return "DetailResp(" +
                    "type=$type, " +
                    "data=$data, " +
                    "showNewBadge=$showNewBadge, " +
                    "referenceDate=$referenceDate, " +
                    "landingUrl=$landingUrl, " +
                    "remain=$remain" +
                    ")"
        }
    }

    /**
     * details prints through the list's toString, which calls each detail's toString. A null list
     * prints as details=null, and a null entry prints as null inside the brackets.
     */
    override fun toString(): String {
        return "CarInfoBannerListResp(" +
                "carId=$carId, " +
                "details=$details" +
                ")"
    }
}
