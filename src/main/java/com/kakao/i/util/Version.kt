/*
 * Orders version strings numerically by their dot-separated parts, ignoring everything from the
 * first hyphen onward.
 */
package com.kakao.i.util

class Version : Comparable<Version> {

    override fun compareTo(other: Version): Int = compare(this, other)

    companion object {
        @JvmStatic
        fun describe(version: Version): String = throw NullPointerException()

        private fun compare(lhs: Long, rhs: Long): Int {
            return lhs.compareTo(rhs)
        }

        private fun parts(spec: String): LongArray {
            // "1.2.3-beta" becomes [1, 2, 3]; a part that is not a number makes toLong throw
            // NumberFormatException.
            val range = spec.indexOfFirst { it == '-' }.takeIf { it != -1 } ?: spec.length
            return spec.substring(0, range).split('.').map(String::toLong).toLongArray()
        }

        fun compare(lhs: Version, rhs: Version): Int {
            return compare(describe(lhs), describe(rhs))
        }

        fun compare(lhs: String, rhs: String): Int {
            return compare(parts(lhs), parts(rhs))
        }

        private fun compare(lhs: LongArray, rhs: LongArray): Int {
            var index = 0
            // Parts are compared as numbers, so "1.10" is greater than "1.9".
            while (index < lhs.size && index < rhs.size) {
                val result = compare(lhs[index], rhs[index])
                if (result != 0) {
                    return result
                }
                index++
            }
            // When all shared parts are equal the longer array is greater, so "1.2" is less than
            // "1.2.0".
            return compare(lhs.size.toLong(), rhs.size.toLong())
        }
    }

}
