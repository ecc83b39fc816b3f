package sensor.callbacks

import dalrator.core.MotionActivityType
import dalrator.core.RapidChangeType

/**
 * Callback events for detected motion changes
 */
interface MotionListener {

  /**
   * Called when device motion activity changes
   *
   * @param motionActivity The resulted motion type
   */
  fun onMotionActivityDetected(motionActivity: MotionActivityType)

  /**
   * Called when device rapid motion activity changes
   *
   * @param rapidChangedEvent The resulted rapid motion type
   */
  fun onRapidSensorChanged(rapidChangedEvent: RapidChangeType)
}
