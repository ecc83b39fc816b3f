/*
 * Logs a failed provider request with its message under C08-F.
 */
package app.indoor

import qz.Logger2 as Logger

object ProviderFailureHandler : (Throwable) -> Unit {
  override fun invoke(t: Throwable) {
    Logger.printError("C08-F", "getIndoorRegionProvider Fail ${t.message}")
  }
}
