package app.parking.state3

/** The floor list of the indoor parking screen. */
sealed class FloorListState {
    data class FloorListData(val floorInfoList: List<FloorItem>) : FloorListState() {
        /** One floor row: desc marks the car's floor, current the floor being searched. */
        data class FloorItem(
            val name: String,
            val desc: String,
            val selected: Boolean,
            val current: Boolean,
        )
    }

    data object FloorListEmpty : FloorListState()
}
