/*
 * Models the screen as a sealed hierarchy of ranking states, each reporting a single item.
 * CarInfoState variants carry a car search result plus four button states: loading and failure
 * variants fix every button to the success value, while SuccessState takes them from its
 * constructor. DefaultState holds four service states keyed by CarServiceAction in a fixed order,
 * and from them derives the visible items, item positions and aggregate loading or error flags.
 */
package app.carinsurance

import app.banner.CarServiceAction
import app.vehicle.ConnectedCarSummary

sealed class ScreenState : RankingState() {
    /**
     * Orientation is ignored, so every ScreenState subtype reports one item.
     */
    override fun getItemCount(isPortrait: Boolean) = 1

    /**
     * A shared contract, so callers can read the car info and all four button states without
     * checking which variant they hold.
     */
    sealed class CarInfoState : ScreenState() {
        abstract val carInfo: InsuranceState.CarSearchState.CarSearchDefault
        abstract val hazardLightBtnState: SuccessState.ButtonState
        abstract val honkHornBtnState: SuccessState.ButtonState
        abstract val maxCoolingBtnState: SuccessState.ButtonState
        abstract val maxHeaterBtnState: SuccessState.ButtonState

        data class SuccessState(
            val summary: ConnectedCarSummary,
            override val carInfo: InsuranceState.CarSearchState.CarSearchDefault,
            override val hazardLightBtnState: ButtonState,
            override val honkHornBtnState: ButtonState,
            override val maxHeaterBtnState: ButtonState,
            override val maxCoolingBtnState: ButtonState,
            val leftFlip: Boolean = false,
            val rightFlip: Boolean = false,
        ) : CarInfoState() {
            /**
             * Two singleton values whose toString gives the short labels Loading and Success
             * instead of the object names.
             */
            sealed class ButtonState {
                data object LoadingButtonState : ButtonState() {
                    override fun toString(): String {
                        return "Loading"
                    }
                }

                data object SuccessButtonState : ButtonState() {
                    override fun toString(): String {
                        return "Success"
                    }
                }
            }

            /**
             * Written by hand so the printed name is Success rather than the class name; it lists
             * every constructor property, including both flip flags.
             */
            override fun toString(): String {
                return "Success(summary=$summary, carInfo=$carInfo, hazardLightBtnState=$hazardLightBtnState, honkHornBtnState=$honkHornBtnState, maxHeaterBtnState=$maxHeaterBtnState, maxCoolingBtnState=$maxCoolingBtnState, leftFlip=$leftFlip, rightFlip=$rightFlip)"
            }
        }

        data class LoadingState(
            override val carInfo: InsuranceState.CarSearchState.CarSearchDefault
        ) : CarInfoState() {
            // All buttons start out in the success state
            override val hazardLightBtnState: SuccessState.ButtonState = SuccessState.ButtonState.SuccessButtonState
            /**
             * Each button copies the one declared before it, so all four equal SuccessButtonState.
             * This relies on declaration order, since reading a property declared later would find
             * it still uninitialized.
             */
            override val honkHornBtnState: SuccessState.ButtonState = hazardLightBtnState
            override val maxHeaterBtnState: SuccessState.ButtonState = honkHornBtnState
            override val maxCoolingBtnState: SuccessState.ButtonState = maxHeaterBtnState

            override fun toString(): String {
                // Prints only carInfo, because the button states never vary here.
                return "Loading(carInfo=$carInfo)"
            }
        }

        data class FailureState(
            override val carInfo: InsuranceState.CarSearchState.CarSearchDefault
        ) : CarInfoState() {
            // All buttons start out in the success state
            override val hazardLightBtnState: SuccessState.ButtonState = SuccessState.ButtonState.SuccessButtonState
            /**
             * Uses the same chained initialization as LoadingState, so it depends on this line
             * order in the same way.
             */
            override val honkHornBtnState: SuccessState.ButtonState = hazardLightBtnState
            override val maxHeaterBtnState: SuccessState.ButtonState = honkHornBtnState
            override val maxCoolingBtnState: SuccessState.ButtonState = maxHeaterBtnState

            override fun toString(): String {
                return "Failure(carInfo=$carInfo)"
            }
        }
    }

    data class DefaultState(
        val myCarState: InsuranceState.CarSearchState,
        val telteViaState: InsuranceState.ExpiryState,
        val recallState: InsuranceState.RecallState,
        val insuranceState: InsuranceState.RegistrationState
    ) : ScreenState() {

        /**
         * mapOf keeps insertion order, so visibleItems and findIndex follow MY_CAR, CAR_FIX,
         * RECALL, INSURANCE. This map must be declared before visibleItems, which reads it during
         * construction.
         */
        private val mapping: Map<CarServiceAction, InsuranceState> = mapOf(
            CarServiceAction.MY_CAR to myCarState,
            CarServiceAction.CAR_FIX to telteViaState,
            CarServiceAction.RECALL to recallState,
            CarServiceAction.INSURANCE to insuranceState,
        )

        /**
         * Computed once at construction. If only recallState is RecallPending, this holds myCar,
         * telteVia and insurance, and findIndex(INSURANCE) is 2.
         */
        val visibleItems: List<InsuranceState> = mapping.values.filter { !it.isFailure() }.toList()

        /**
         * True only when every state is one that isFailure matches, which is exactly the case
         * where visibleItems is empty.
         */
        val isAllError: Boolean
            get() = ((myCarState is InsuranceState.CarSearchState.CarSearchFailure)
                    && (telteViaState is InsuranceState.ExpiryState.ExpiryError)
                    && (recallState is InsuranceState.RecallState.RecallPending)
                    && (insuranceState is InsuranceState.RegistrationState.RegistrationPending))

        /**
         * Requires all four states to match; the companion's loading instance is built from
         * exactly these subtypes, so its isAllLoading is true.
         */
        val isAllLoading: Boolean
            get() = ((myCarState is InsuranceState.CarSearchState.CarSearchLoading)
                    && (telteViaState is InsuranceState.ExpiryState.ExpiryPending)
                    && (recallState is InsuranceState.RecallState.RecallEmpty)
                    && (insuranceState is InsuranceState.RegistrationState.RegistrationError))

        /**
         * Applies the same four checks as isAllLoading but joins them with or, so one matching
         * state is enough: CarSearchLoading alone gives true.
         */
        val isLoading: Boolean
            get() = (myCarState is InsuranceState.CarSearchState.CarSearchLoading) || (telteViaState is InsuranceState.ExpiryState.ExpiryPending) || (recallState is InsuranceState.RecallState.RecallEmpty) || (insuranceState is InsuranceState.RegistrationState.RegistrationError)

        // Position of the key's state among the visible items; 0 when it is hidden
        fun findIndex(key: CarServiceAction): Int {
            // getValue throws NoSuchElementException for an action outside the four mapped keys.
            // Matching uses ==, so the first visible item equal to the key's state is the one
            // returned.
            return mapping.getValue(key).let { carState ->
                visibleItems.indexOfFirst { it == carState }
            }.coerceAtLeast(0)
        }

        /**
         * Lists only the four source states, not the derived visibleItems.
         */
        override fun toString(): String {
            return "Default(myCarState=$myCarState, telteViaState=$telteViaState, recallState=$recallState, insuranceState=$insuranceState)"
        }

        companion object {
            /**
             * A sample built from each state type's own mockData.
             */
            val mockData = DefaultState(
                myCarState = InsuranceState.CarSearchState.mockData,
                telteViaState = InsuranceState.ExpiryState.mockData,
                recallState = InsuranceState.RecallState.mockData,
                insuranceState = InsuranceState.RegistrationState.mockData
            )

            val loading = DefaultState(
                myCarState = InsuranceState.CarSearchState.CarSearchLoading,
                telteViaState = InsuranceState.ExpiryState.ExpiryPending,
                recallState = InsuranceState.RecallState.RecallEmpty,
                insuranceState = InsuranceState.RegistrationState.RegistrationError
            )
        }
    }
}
