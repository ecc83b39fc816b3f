package app.route9

data class RestAreaInfo(
    val restRoomExist: Boolean,         // 화장실 유무. 값이 true면 화장실 있음.
) {
    /**
     * Replaces the generated data-class string with a custom prefix. Equality and hashing still
     * come from restRoomExist.
     */
    override fun toString(): String {
        return "KNRoute_RA(restRoomExist=$restRoomExist)"
    }
}
