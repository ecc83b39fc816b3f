package app.navi.instruction

/**
 * Required of every activity given to TelteVioActivityDelegate; the constructor checks it. May
 * return null.
 */
interface TelteVioActivityDelegateProvider {
    fun getTelteVioActivityDelegate(): TelteVioActivityDelegate?
}
