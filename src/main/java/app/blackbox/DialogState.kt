/*
 * Models each dialog the screen can show as its own subtype, carrying that dialog's data and the
 * callbacks its buttons invoke. The base class supplies defaults (onBack and onHide do nothing,
 * isDimmed is false), so a subtype overrides only what differs. Poi detail dialogs sit in a nested
 * sealed group, and EmptyState keeps every default and carries no data.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.guide.model.MapSeasonTheme
import app.guidance.model.RoadEvent
import app.search.state.PoiSearchState.SearchSourceGroup
import app.search.state.PoiSearchState.SelectSource
import app.poi.model.PoiDetail
import app.route2.NppPoi
import app.route2.RouteOption
import com.brisavik.navi.drive.sdk.domain.model.NPError

/**
 * Being sealed, a when over DialogState can be exhaustive, so adding a subtype forces every such
 * when to handle it.
 */
sealed class DialogState {
    open val onBack: () -> Unit = {}
    /**
     * In this file only the PoiDetailState subtypes override onHide, so for every other dialog it
     * stays a no-op.
     */
    open val onHide: () -> Unit = {}
    open val isDimmed = false

    /**
     * The caller chooses dimming here. ErrorState, RemoveBeehiveState and SeasonalState fix it to true instead.
     */
    data class ChargerState(
        val onClickPositive: () -> Unit,
        val onClickNegative: () -> Unit,
        override val onBack: () -> Unit,
        override val isDimmed: Boolean
    ) : DialogState()

    /**
     * onClickNegative is optional and defaults to null, so an error dialog may be built with only
     * a positive action.
     */
    data class ErrorState(
        val error: NPError,
        val onClickPositive: () -> Unit,
        val onClickNegative: (() -> Unit)? = null,
        override val onBack: () -> Unit
    ) : DialogState() {
        /**
         * Declared in the body rather than the constructor, this value is left out of the
         * generated equals, hashCode and copy, unlike ChargerState's isDimmed.
         */
        override val isDimmed = true
    }

    data class IndoorChangeState(
        val onClickPositive: () -> Unit,
        val onClickNegative: () -> Unit,
        override val onBack: () -> Unit
    ) : DialogState()

    /**
     * Unlike the other positive callbacks, onClickPositive takes a Boolean argument; isChecked
     * defaults to false when omitted.
     */
    data class GoalChangeState(
        val vias: List<NppPoi>?,
        val isChecked: Boolean = false,
        val onClickPositive: (isChecked: Boolean) -> Unit,
        val onClickNegative: () -> Unit,
        override val onBack: () -> Unit
    ) : DialogState()

    data class RemoveBeehiveState(
        val name: String,
        val onClickPositive: () -> Unit,
        val onClickNegative: () -> Unit,
        override val onBack: () -> Unit
    ) : DialogState() {
        override val isDimmed: Boolean = true
    }

    /**
     * This dialog has only a positive action, and distance may be null.
     */
    data class RoadEventState(
        val roadEvent: RoadEvent,
        val distance: Int?,
        val onClickPositive: () -> Unit,
        override val onBack: () -> Unit
    ) : DialogState()

    data class SeasonalState(
        val type: MapSeasonTheme,
        val onClickPositive: () -> Unit,
        val onClickNegative: () -> Unit,
        override val onBack: () -> Unit
    ) : DialogState() {
        override val isDimmed: Boolean = true
    }

    data class ViaDeleteState(
        val npPoi: NppPoi,
        val address: String?,
        val index: Int,
        val remainDistance: Int,
        val remainTime: Int,
        val onClickPositive: () -> Unit,
        val onClickNegative: () -> Unit,
        override val onBack: () -> Unit
    ) : DialogState()

    /**
     * Extra distance and time arrive as preformatted Strings here, while ViaDeleteState takes
     * remaining distance and time as Ints.
     */
    data class OppositeGuideState(
        val id: String,
        val extraDistance: String,
        val extraTime: String,
        val routeOption: RouteOption,
        val onClickPositive: () -> Unit,
        val onClickNegative: () -> Unit,
        override val onBack: () -> Unit
    ) : DialogState() {
        /**
         * This matches the base default of false, so dimming stays off even though the override is
         * explicit.
         */
        override val isDimmed: Boolean = false
    }

    data class TimeOutState(
        val type: DriveUIModel.Type2,
        val onClickPositive: () -> Unit,
        val onClickNegative: () -> Unit,
        override val onBack: () -> Unit
    ) : DialogState()

    data class ViaPassedState(
        val onClickPositive: () -> Unit,
        val onClickNegative: () -> Unit,
        override val onBack: () -> Unit
    ) : DialogState()

    /**
     * Every subtype in this group overrides both onBack and onHide, so they all replace the base
     * no-ops.
     */
    sealed class PoiDetailState : DialogState() {
        data class PoiDetailEmptyState(
            val type: SearchSourceGroup.FuelType,
            val onClickMore: (SearchSourceGroup.FuelType) -> Unit,
            val onClickClose: () -> Unit,
            override val onBack: () -> Unit,
            override val onHide: () -> Unit
        ) : PoiDetailState()

        data class PoiDetailFailureState(
            val onClickConfirm: () -> Unit,
            val onClickClose: () -> Unit,
            override val onBack: () -> Unit,
            override val onHide: () -> Unit
        ): PoiDetailState()

        data class PoiDetailLoadingState(
            override val onBack: () -> Unit,
            override val onHide: () -> Unit
        ) : PoiDetailState()

        /**
         * Because the properties include lambdas, which are generally compared by reference, two
         * states built with fresh lambdas are not equal even when their lists and index match.
         */
        data class PoiDetailSuccessState(
            val poiDetailList: List<PoiDetail>,
            val selectedIndex: Int,
            val from: SelectSource,
            val onClickClose: (PoiDetail) -> Unit,
            val onClickTel: (String) -> Unit,
            val onClickSave: (PoiDetail, Boolean) -> Unit, // Boolean 저장 시 true, 해제 시, false,
            val onClickMore: (PoiDetail) -> Unit,
            val onClickVia: (PoiDetail) -> Unit,
            val onClickDestination: (PoiDetail) -> Unit,
            val onPageChanged: (PoiDetail, Int) -> Unit, // 스와이프 할 때 현재 poi 와 페이지 전달
            override val onBack: () -> Unit,
            override val onHide: () -> Unit
        ) : PoiDetailState()
    }

    /**
     * As a data object it is a single instance with readable toString, and its back and hide
     * actions are the base no-ops.
     */
    data object EmptyState : DialogState()
}
