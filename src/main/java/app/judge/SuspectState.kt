package app.judge

/**
 * A route-error suspect's verdict: still watched, cleared, or found at fault.
 */
enum class SuspectState {
    KNRESSuspectState_NeedKeepWatch,
    KNRESSuspectState_Innocent,
    KNRESSuspectState_Guilty,
}
