/*
 * A closed set of outcomes that a bind callback receives. Intent2 pairs an intent supplier with
 * the LoginRequirement it serves.
 */
package teltevio.binding

import com.kakao.i.TelteVio

sealed class BindResult {
  object Success : BindResult()
  object NoPermission : BindResult()
  object NeedLogin : BindResult()
  class Intent2(val intentSupplier: TelteVio.IntentSupplier, val intentType: LoginRequirement) : BindResult()
  class Error(val e: java.lang.Exception?) : BindResult()
}
