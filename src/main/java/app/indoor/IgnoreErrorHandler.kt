package app.indoor

/**
 * A thrown error still ends the subscription; it is only ignored here.
 */
object IgnoreErrorHandler : (Throwable) -> Unit {
  override fun invoke(t: Throwable) {
    // Errors are ignored
  }
}
