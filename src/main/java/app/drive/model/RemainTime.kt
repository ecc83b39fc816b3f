/*
 * Turns a remaining time in seconds into display text, either as clock-style hours and minutes or
 * as a spelled-out hour and minute phrase.
 */
package app.drive.model

import java.util.Locale

@JvmInline
value class RemainTime(val value: String) {
	// + 접근제어
	internal companion object {
		/**
		 * @param time n sec
		 */
		fun remainTime(time: Int): RemainTime {
			// Leftover seconds are dropped: 3725 gives 62 minutes, so hour is 1 and minute is 2,
			// shown as 01:02.
			val min = time / 60
			val hour = min / 60
			val minute = min % 60

			// Hours do not wrap at 24, so 90000 seconds gives 25:00.
			return RemainTime(
				String.format(
					Locale.getDefault(),
					"%02d:%02d", hour, minute
				)
			)
		}

        fun remainDetailTime(time : Int): RemainTime {
            val min = time / 60
            val hour = min / 60
            val minute = min % 60

            return RemainTime(
                if(hour > 0) {
                    if(minute > 0) {
                        String.format(
                            Locale.getDefault(),
                            "%d시간 %d분", hour, minute
                        )
                    } else {
                        String.format(
                            Locale.getDefault(),
                            "%d시간", hour
                        )
                    }
                } else {
                    // Less than one whole minute, such as 59 seconds, yields the
                    // less-than-one-minute text.
                    if(minute == 0) {
                        "1분 미만"
                    } else {
                        String.format(
                            Locale.getDefault(),
                            "%d분", minute
                        )
                    }
                }
            )
        }
	}
}
