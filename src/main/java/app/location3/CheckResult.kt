/*
 * Holds a boolean check outcome together with a reason string.
 */
package app.location3

internal class CheckResult(val result: Boolean, val reason: String) {
}
