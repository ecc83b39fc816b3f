package dorrelix

/**
 * Every scene expects a four-digit PIN unless a subclass passes another pinSize.
 */
sealed class PinScene(val pinSize: Int = 4) {
	data object None : PinScene()

	data class EnterPinScene(
		val failMessage: String? = null,
		val familyId: Int? = null,
	) : PinScene()
}
