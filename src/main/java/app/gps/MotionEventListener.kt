/*
 * Receives motion-activity and rapid-sensor events, each delivered as a String.
 */
package app.gps

interface MotionEventListener {
	fun didReceiveMotionActivity(aEvent: String)
	fun didReceiveRapidSensor(aEvent: String)
}
