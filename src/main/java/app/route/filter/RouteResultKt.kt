/*
 * Shorthand checks on a check outcome; a null outcome counts as unsuccessful.
 */
package app.route.filter

fun RouteResultChecker.RouteCheckResult.isSucceed() = this is RouteResultChecker.RouteCheckResult.Success
fun RouteResultChecker.RouteCheckResult?.isNullOrWarningError() = this !is RouteResultChecker.RouteCheckResult.Success
