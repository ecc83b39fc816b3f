/*
 * Lists the possible finish states of LTE positioning, each pairing a short code with a message
 * string.
 */
package electro.positioning

/**
 * Constants run from CL000 to CL004 in declaration order, so each ordinal matches its code's
 * numeric suffix.
 */
enum class LtePositioningFinishState(val code:String, val msg:String) {
    KNLTEPositioningFinishState_CL000("CL000", "정상종료"),
    KNLTEPositioningFinishState_CL001("CL001", "LTE Null 수신 3회 이상"),
    KNLTEPositioningFinishState_CL002("CL002", "WIFI 연결 수신"),
    KNLTEPositioningFinishState_CL003("CL003", "TIMEOUT"),
    KNLTEPositioningFinishState_CL004("CL004", "ETC")
}
