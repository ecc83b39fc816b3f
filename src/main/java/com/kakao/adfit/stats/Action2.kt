package com.kakao.adfit.stats

/**
 * 특정 유닛에서 수행된 Action 을 나타냅니다
 */
data class Action2(
    /**
     * 광고 단위 ID
     */
    val adUnitId: String,

    /**
     * Action ID
     */
    val actionId: String
) {
    /**
     * The printed name is Action, not Action2.
     */
    override fun toString(): String = "Action(adUnitId=$adUnitId, actionId=$actionId)"
}
