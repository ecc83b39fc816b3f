/*
 * Gives yes-or-no checks on MapSheetState, built only from `is` tests. A check against a sealed
 * parent, such as isMap, matches every subtype beneath that parent. The checks against a single
 * leaf match only that one state.
 */
package app.mapstate

fun MapSheetState.isGrid(): Boolean =
    this is MapSheetState.GridState

/**
 * Grid counts as a default state here, but Finish and MapPanningState give false.
 */
fun MapSheetState.isDefault(): Boolean =
    this is MapSheetState.MapState.MapDefaultState ||
            this is MapSheetState.GridState ||
            this is MapSheetState.SectionInfoState.SectionInfoDefaultState ||
            this is MapSheetState.DestinationSearchState.DestinationSearchDefaultState

fun MapSheetState.isMap(): Boolean =
    this is MapSheetState.MapState

fun MapSheetState.isMapDefault(): Boolean =
    this is MapSheetState.MapState.MapDefaultState

fun MapSheetState.isMapPanning(): Boolean =
    this is MapSheetState.MapState.MapPanningState

fun MapSheetState.isSectionInfo(): Boolean =
    this is MapSheetState.SectionInfoState

fun MapSheetState.isSectionInfoBasic(): Boolean =
    this is MapSheetState.SectionInfoState.SectionInfoDefaultState

fun MapSheetState.isDestinationSearch(): Boolean =
    this is MapSheetState.DestinationSearchState

/**
 * True for the Picking class of each of the three groups, and false for Grid and Finish.
 */
fun MapSheetState.isPicking(): Boolean =
    this is MapSheetState.MapState.MapPickingState ||
            this is MapSheetState.SectionInfoState.SectionInfoPickingState ||
            this is MapSheetState.DestinationSearchState.DestinationSearchPickingState

/**
 * This is the same test as isMapPanning, because MapPanningState is the only panning state.
 */
fun MapSheetState.isPanning(): Boolean =
    this is MapSheetState.MapState.MapPanningState

fun MapSheetState.isSectionInfoPicking(): Boolean =
    this is MapSheetState.SectionInfoState.SectionInfoPickingState
