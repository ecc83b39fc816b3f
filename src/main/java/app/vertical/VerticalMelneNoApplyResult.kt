/*
 * Closed set of results, four stateless and two carrying data, for callers to branch on.
 */
package app.vertical

/**
 * The singletons compare by identity, the two data classes by field values, and isUnpaidFail
 * defaults to false but may be null.
 */
sealed class VerticalMelneNoApplyResult {
    /** 初始 */
    object Initial: VerticalMelneNoApplyResult()
    /** 已签约 */
    object Applied: VerticalMelneNoApplyResult()
    /** 未签约 */
    data class Unsigned(val nomore: Boolean): VerticalMelneNoApplyResult()
    /** 已取消签约 */
    object Cancelled: VerticalMelneNoApplyResult()
    /** 签约开启验证失败 */
    data class SignedTurnOnVerifyFailed(val serverMsg: String?, val isUnpaidFail: Boolean? = false): VerticalMelneNoApplyResult()
    /** 已完成 */
    object Completed: VerticalMelneNoApplyResult()
}
