package app.geo

/**
 * Katec 값 좌표
 *
 * \ingroup NP_TYPE
 */
data class NPCoordKatec (
    /**
     * [필수] X 좌표
     */
    var x: Float = 309840f,
    /**
     * [필수] Y 좌표
     */
    var y: Float = 552483f,
)
