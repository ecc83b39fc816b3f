/*
 * Holds the named qualifier that marks the TelteVio dependency scope.
 */
package app.di.module2

import app.di.scope.NamedQualifier
import app.di.scope.named

object TelteVioScopeHolder {
    val KAKAO_I_SCOPE: NamedQualifier = named("TelteVioScope")
}
