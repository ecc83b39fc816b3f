/*
 * Immutable charging profile with prices, a nullable id, a charge group and a pass whose fields
 * default to unsubscribed.
 */
package app.charging

data class UserInfo(
	val savePrePay: Boolean,
	val id: Int?,
	val nonMemberPrice: Long,
	val chargingPrice: Long,
	val group: ChargeGroup,
	val chargingPass: ChargingPass,
) {
	data class ChargingPass(
		val subscribe: Boolean = false,
		val title: String = "주차하고, 커넥터 연결하면 끝!",
		val message: String = "초간단 충전패스",
	)
}
