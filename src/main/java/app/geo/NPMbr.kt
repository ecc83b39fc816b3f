package app.geo

/**
 * KATEC 좌표 영역 (MBR)
 *
 * \ingroup NP_TYPE
 */
data class NPMbr (
    /**
     * [필수] MIN KATEC 좌표 기본값은 (0, 0)
     */
    val min: NPCoordKatec = NPCoordKatec(0f, 0f),
    /**
     * [필수] MAX KATEC 좌표 기본값은 (0, 0)
     */
    val max: NPCoordKatec = NPCoordKatec(0f, 0f),
)
