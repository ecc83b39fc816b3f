/*
 * Models the results of an insurance screen as four separate sealed families: car lookup,
 * insurance registration, expiry and recall. Each family has plain objects for waiting or failed
 * states, plus data classes that carry fetched values. Each family's isSuccess() says which
 * subtypes count as a finished answer. Each companion holds a mockData sample of the family's main
 * data case. Because every family is sealed, a `when` over one family can be checked for
 * exhaustiveness.
 */
package app.carinsurance

import app.carservice.vertical.CarOwnerCarInfo
import java.util.Date

sealed class InsuranceState {

    /**
     * Outcome of looking up the user's car. These toString overrides print short labels without
     * the class name, so "Default(...)" reads the same here, in RegistrationDefault and in
     * ExpiryDefault.
     */
    sealed class CarSearchState : InsuranceState() {

        /**
         * equals accepts any CarSearchLoading instance, and hashCode returns a fixed constant, so
         * equal values hash alike. The two sibling objects follow the same pattern.
         */
        object CarSearchLoading : CarSearchState() {
            override fun equals(other: Any?) = this === other || other is CarSearchLoading
            override fun hashCode() = 1520823011
            override fun toString() = "Loading"
        }

        object CarSearchFailure : CarSearchState() {
            override fun equals(other: Any?) = this === other || other is CarSearchFailure
            override fun hashCode() = 97598257
            override fun toString() = "Failure"
        }

        object CarSearchNotRegistered : CarSearchState() {
            override fun equals(other: Any?) = this === other || other is CarSearchNotRegistered
            override fun hashCode() = 1515264024
            override fun toString() = "NotRegisteredCar"
        }

        /**
         * Every field except isVerified and noModel may be null, so readers must handle absent id,
         * number, name and icon.
         */
        data class CarSearchDefault(
            val carId: String?,
            val carNumber: String?,
            val carName: String?,
            val carIconUrl: String?,
            val isVerified: Boolean,
            //아래는 자동차 모델정보 없는 경우 대치할 정보들, 둘중 하나만 사용한다.
            val subDisplayName: String?,
            val noModel: Boolean,
            //실제 추출한 자동차 모델 정보
            val model: CarOwnerCarInfo.VehicleModel?,
        ) : CarSearchState() {
            override fun toString() =
                "Default(carId=$carId, carNumber=$carNumber, carName=$carName, carIconUrl=$carIconUrl, " +
                    "isVerified=$isVerified, subDisplayName=$subDisplayName, noModel=$noModel, model=$model)"
        }

        /**
         * CarSearchLoading and CarSearchFailure give false. CarSearchNotRegistered gives true, so
         * "no car" is treated as a completed answer rather than an error.
         */
        fun isSuccess() =
            this is CarSearchDefault || this is CarSearchNotRegistered

        companion object {
            /**
             * Sample with model null and noModel false, and with empty strings for the icon URL
             * and subDisplayName.
             */
            val mockData = CarSearchDefault(
                carId = "1",
                carNumber = "330로9128",
                carIconUrl = "",
                carName = "쏘나타 8세대 하이브리드",
                isVerified = true,
                subDisplayName = "",
                noModel = false,
                model = null
            )
        }
    }

    /**
     * Outcome of fetching the car's insurance registration. carId is non-null in every data case.
     */
    sealed class RegistrationState : InsuranceState() {

        object RegistrationPending : RegistrationState()
        object RegistrationEmpty : RegistrationState()
        object RegistrationError : RegistrationState()

        data class RegistrationDefault(
            val from: Date,
            val to: Date,
            val company: String?,
            val carId: String,
            val isLastMonth: Boolean,
        ) :
            RegistrationState() {
            /**
             * Derived from isLastMonth, so it cannot differ from it. Being declared in the body,
             * it is left out of equals, hashCode and copy.
             */
            val isNeedScroll: Boolean
                get() = isLastMonth

            override fun toString() =
                "Default(from=$from, to=$to, company=$company, carId=$carId, isLastMonth=$isLastMonth)"
        }

        data class RegistrationBeforeExpiry(
            val from: Date,
            val to: Date,
            val company: String?,
            val carId: String
        ) : RegistrationState() {
            override fun toString() =
                "BeforeExpiry(from=$from, to=$to, company=$company, carId=$carId)"
        }

        data class RegistrationNotRegistered(
            val carId: String
        ) : RegistrationState() {
            override fun toString() = "NotRegisteredIns(carId=$carId)"
        }

        /**
         * Holds only an estimated end date, with no start date or insurer.
         */
        data class RegistrationGuessed(
            val guessedEndDate: Date,
            val carId: String,
            val isLastMonth: Boolean
        ) :
            RegistrationState() {
            val isNeedScroll: Boolean
                get() = isLastMonth

            override fun toString() =
                "NotRegisteredInsButGuessed(guessedEndDate=$guessedEndDate, carId=$carId, isLastMonth=$isLastMonth)"
        }

        /**
         * Only RegistrationPending and RegistrationError give false. An empty or unregistered
         * result still counts as success.
         */
        fun isSuccess() =
            this is RegistrationEmpty ||
                this is RegistrationNotRegistered ||
                this is RegistrationDefault ||
                this is RegistrationBeforeExpiry ||
                this is RegistrationGuessed

        companion object {
            /**
             * Both dates are computed once, when the companion initializes: from is that moment
             * minus 1,000,000 ms, and to is that moment. The sample does not move with later time.
             */
            val mockData = RegistrationDefault(
                from = Date(Date().time - 1000000),
                to = Date(),
                company = "DB손해보험",
                carId = "12423",
                isLastMonth = true
            )
        }
    }


    /**
     * Outcome of the insurance expiry lookup. to is always present, while from may be null.
     */
    sealed class ExpiryState : InsuranceState() {

        object ExpiryPending : ExpiryState()
        object ExpiryError : ExpiryState()
        object ExpiryEmpty : ExpiryState()

        data class ExpiryDefault(
            val from: Date?,
            val to: Date,
            val dday: Long?
        ) : ExpiryState() {
            override fun toString() = "Default(from=$from, to=$to, dday=$dday)"
        }

        /**
         * The expired case carries no dday, unlike the default and before-expiry cases.
         */
        data class ExpiredWithLink(
            val from: Date?,
            val to: Date,
            val actionLinkUrl: String?
        ) : ExpiryState() {
            override fun toString() = "Expired(from=$from, to=$to, actionLinkUrl=$actionLinkUrl)"
        }

        data class BeforeExpiryWithLink(
            val from: Date?, //보통은 없으나 경우에 따라서 서비스 제공
            val to: Date,
            val dday: Long?,
            val actionLinkUrl: String?
        ) : ExpiryState() {
            override fun toString() =
                "BeforeExpiry(from=$from, to=$to, dday=$dday, actionLinkUrl=$actionLinkUrl)"
        }

        /**
         * ExpiryPending and ExpiryError give false. Every other subtype, including ExpiryEmpty,
         * gives true.
         */
        fun isSuccess() =
            this is ExpiryEmpty ||
                this is ExpiryDefault ||
                this is BeforeExpiryWithLink ||
                this is ExpiredWithLink

        companion object {
            /**
             * from and to are 10,000,000,000,000 ms before and after initialization, and dday is a
             * fixed 1000 not computed from those dates.
             */
            val mockData = ExpiryDefault(
                from = Date(Date().time - 10000000000000),
                to = Date(Date().time + 10000000000000),
                dday = 1000
            )
        }
    }

    /**
     * Outcome of the recall lookup. The data cases carry a recall count, plus either a company or
     * a completion date.
     */
    sealed class RecallState : InsuranceState() {

        object RecallPending : RecallState()

        object RecallEmpty : RecallState()

        object RecallUnknown : RecallState() //결과값이 이상함

        data class RecallDefault(
            val recallCount: Int,
            val company: String
        ) : RecallState() {
            override fun toString() = "Default(recallCount=$recallCount, company=$company)"
        }

        /**
         * completedDate may be null even though the recall is in the completed state.
         */
        data class RecallComplete(
            val recallCount: Int,
            val completedDate: Date?
        ) : RecallState() {
            override fun toString() = "Complete(recallCount=$recallCount, completedDate=$completedDate)"
        }

        data class RecallNew(
            val recallCount: Int,
            val company: String
        ) : RecallState() {
            override fun toString() = "New(recallCount=$recallCount, company=$company)"
        }

        /**
         * RecallPending and RecallEmpty give false, while RecallUnknown gives true. For example,
         * an empty recall result is not a success here, although ExpiryEmpty and RegistrationEmpty
         * are.
         */
        fun isSuccess() =
            this is RecallUnknown ||
                this is RecallComplete ||
                this is RecallDefault ||
                this is RecallNew

        companion object {
            /**
             * Sample with a recall count of zero.
             */
            val mockData = RecallDefault(
                recallCount = 0,
                company = "자동차리콜센터"
            )
        }
    }
}
