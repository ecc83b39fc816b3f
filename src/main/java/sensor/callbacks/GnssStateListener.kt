package sensor.callbacks

/**
 * Listener for caller to be aware of the GNSS state changes.
 */
interface GnssStateListener {
  /**
   * The start reported here is the zero point for onFirstFix's ttffMillis.
   */
  fun onStarted()

  fun onStopped()

  /**
   * Called once the first position fix is achieved after GNSS start.
   *
   * @param ttffMillis The time elapsed from the GNSS start to the first position fix, in milliseconds.
   */
  fun onFirstFix(ttffMillis: Int)
}
