/*
 * Pairs an RSSI sample count with its sum and derives the average and count text on each read.
 */
package seldenia.android.jupiter_android_v2.data

data class RSSIClass (val count: Int, val total: Int) {
    val average: Int
        get() {
            // Integer division truncates toward zero, so a total of -250 over a count of 3 gives
            // -83; a count of 0 throws ArithmeticException.
            return this.total / this.count
        }
    val countString: String
        get() {
            return this.count.toString()
        }

}
