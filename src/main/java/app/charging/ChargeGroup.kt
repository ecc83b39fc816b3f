/*
 * Two-value charge group, A or B, carried by UserInfo.group.
 */
package app.charging

enum class ChargeGroup {
	A, B,
}
