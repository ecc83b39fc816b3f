package app.carinsurance

import app.carowner2.TeslaControlViewModel

/**
 * Every event falls under one of five sealed branches. The compiler can therefore check that a
 * `when` over CarControlEvent covers every case, and only this file can add new cases.
 */
sealed class CarControlEvent {
    sealed class CarControlAction : CarControlEvent() {
        object MyCarClick : CarControlAction() {
            /**
             * equals matches any MyCarClick by type and hashCode returns a fixed constant, so
             * equal values hash alike; the other singleton actions below follow the same pattern.
             */
            override fun equals(other: Any?) = other is MyCarClick
            override fun hashCode() = -962061477
            /**
             * The logged text differs from the object's name, so searching logs for "MyCarClick"
             * finds nothing.
             */
            override fun toString() = "OnClickMyCar"
        }

        /**
         * As a data class, equality and hashing come from flipType; only toString is replaced.
         */
        data class FlipClick(val flipType: TeslaControlViewModel.FlipType) : CarControlAction() {
            override fun toString() = "OnFlip(flipType=$flipType)"
        }

        object HazardLightClick : CarControlAction() {
            override fun equals(other: Any?) = other is HazardLightClick
            override fun hashCode() = -115503433
            override fun toString() = "OnClickHazardLight"
        }

        object HonkHornClick : CarControlAction() {
            override fun equals(other: Any?) = other is HonkHornClick
            override fun hashCode() = 373233396
            override fun toString() = "OnClickHonkHorn"
        }

        object MaxCoolingClick : CarControlAction() {
            override fun equals(other: Any?) = other is MaxCoolingClick
            override fun hashCode() = 971181314
            override fun toString() = "OnClickMaxCooling"
        }

        object MaxHeaterClick : CarControlAction() {
            override fun equals(other: Any?) = other is MaxHeaterClick
            override fun hashCode() = -1082096524
            override fun toString() = "OnClickMaxHeater"
        }

        /**
         * The parameter is typed CarSearchDefault, so other CarSearchState subtypes cannot be
         * passed in.
         */
        data class CarItemClick(val carInfo: InsuranceState.CarSearchState.CarSearchDefault) : CarControlAction() {
            override fun toString() = "OnClickItem(carInfo=$carInfo)"
        }
    }

    sealed class CarSelectionEvent : CarControlEvent() {
        /**
         * Each subclass fills in state; CarSelectClick narrows it to CarSearchDefault, while the
         * other three accept any CarSearchState.
         */
        abstract val state: InsuranceState.CarSearchState

        data class CarBannerClick(override val state: InsuranceState.CarSearchState) : CarSelectionEvent() {
            /**
             * Banner clicks in four branches all print as "ClickBanner(...)", so only the runtime
             * type, not the string, tells them apart.
             */
            override fun toString() = "ClickBanner(state=$state)"
        }

        data class CarSelectClick(override val state: InsuranceState.CarSearchState.CarSearchDefault) :
            CarSelectionEvent() {
            override fun toString() = "ClickSelectCar(state=$state)"
        }

        data class CarImageClick(override val state: InsuranceState.CarSearchState) : CarSelectionEvent() {
            override fun toString() = "ClickCarImage(state=$state)"
        }

        data class CarNumberClick(override val state: InsuranceState.CarSearchState) : CarSelectionEvent() {
            override fun toString() = "ClickCarNumber(state=$state)"
        }
    }

    sealed class InsuranceEvent : CarControlEvent() {
        /**
         * InsuranceBannerClick takes any RegistrationState, and InsuranceHomeShowClick narrows it.
         */
        abstract val state: InsuranceState.RegistrationState

        data class InsuranceBannerClick(override val state: InsuranceState.RegistrationState) : InsuranceEvent() {
            override fun toString() = "ClickBanner(state=$state)"
        }

        /**
         * Only a RegistrationBeforeExpiry state can be carried here.
         */
        data class InsuranceHomeShowClick(override val state: InsuranceState.RegistrationState.RegistrationBeforeExpiry) :
            InsuranceEvent() {
            override fun toString() = "ClickShowInsHome(state=$state)"
        }
    }

    sealed class BannerEvent : CarControlEvent() {
        /**
         * BannerEvent has a single case, so a `when` over it needs only BannerClick.
         */
        abstract val state: InsuranceState.ExpiryState

        data class BannerClick(override val state: InsuranceState.ExpiryState) : BannerEvent() {
            override fun toString() = "ClickBanner(state=$state)"
        }
    }

    sealed class AdBannerEvent : CarControlEvent() {
        /**
         * AdBannerEvent also has one case, carrying a RecallState.
         */
        abstract val state: InsuranceState.RecallState

        data class AdBannerClick(override val state: InsuranceState.RecallState) : AdBannerEvent() {
            override fun toString() = "ClickBanner(state=$state)"
        }
    }
}
