/*
 * Wraps a formatted remaining-distance label that only the companion factories can build, and
 * splits the label back into number text and unit text.
 */
package app.drive.model

import java.text.DecimalFormat
import java.util.Locale

@JvmInline
value class RemainDistance private constructor(val value: String) {
	/**
	 * The character class matches k, m, parentheses and bar, so 1.5km gives 1.5 here and km from
	 * unit.
	 */
	fun ordinal() =
		Regex("[(k|m)]").replace(value, "")

	fun unit() =
		Regex("[^(k|m)]").replace(value, "")


	// + 접근제어
	internal companion object {
		fun remainDistance(distance: Int): RemainDistance {
			return RemainDistance(
				if (distance < 1000) {
					String.format(Locale.getDefault(), "%dm", distance)
				} else if (distance in 1000..9999) {
					DecimalFormat("#.#km").format(distance / 1000.toDouble())
				} else {
					// Integer division truncates, so 12345 gives 12km.
					String.format(Locale.getDefault(), "%dkm", distance / 1000)
				}
			)
		}

		fun remainDistance2(distance: Int): RemainDistance {
			return RemainDistance(
				if(distance < 1000) {
					"1km 미만"
				} else if(distance in 1000..9999) {
					DecimalFormat("#.#km").format(distance / 1000.toDouble())
				} else {
					String.format(Locale.getDefault(), "%dkm", distance / 1000)
				}
			)
		}
	}
}
