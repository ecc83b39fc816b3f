/*
 * Compares strings at their first differing character by class, ranking characters accepted by
 * isHangul first, then ASCII letters, then digits, then everything else. Within a class,
 * characters are compared by code unit. For example, "가" < "b" < "1" < "-", and "B" sorts before
 * "a" because 'B' is 66 and 'a' is 97.
 */
package com.brisavik.navi.home.util

import java.util.Comparator

class StringOrderComparator: Comparator<String?> {
    private fun isAsciiLetter(c: Char) = c in 'a'..'z' || c in 'A'..'Z'

    // Hangul compatibility jamo up to the end of the Hangul syllables block
    private fun isHangul(char: Char) = '\u3131' <= char && char < ('가' + 11172)

    /**
     * Nulls count as empty strings, so null and "" compare equal and both sort before any
     * non-empty string.
     */
    override fun compare(o1: String?, o2: String?): Int {
        (o1 ?: "").also { a1 ->
            (o2 ?: "").also { a2 ->
                (minOf(a1.length, a2.length)).also { length ->
                    for (i in 0 until length) {
                        if (a1[i] == a2[i]) {
                            continue
                        } else if (isHangul(a1[i]) && isHangul(a2[i])) {
                            return a1[i].compareTo(a2[i])
                        } else if (isHangul(a1[i]) && !isHangul(a2[i])) {
                            return -1
                        } else if (!isHangul(a1[i]) && isHangul(a2[i])) {
                            return 1
                        } else if (isAsciiLetter(a1[i]) && isAsciiLetter(a2[i])) {
                            return a1[i].compareTo(a2[i])
                        } else if (isAsciiLetter(a1[i]) && !isAsciiLetter(a2[i])) {
                            return -1
                        } else if (!isAsciiLetter(a1[i]) && isAsciiLetter(a2[i])) {
                            return 1
                        } else if (a1[i].isDigit() && a2[i].isDigit()) {
                            return a1[i].compareTo(a2[i])
                        } else if (a1[i].isDigit() && !a2[i].isDigit()) {
                            return -1
                        } else if (!a1[i].isDigit() && a2[i].isDigit()) {
                            return 1
                        } else {
                            return a1[i].compareTo(a2[i])
                        }
                    }
                }

                // Also reached when one string is a prefix of the other, so the shorter one
                // sorts first.
                return a1.length.compareTo(a2.length)
            }
        }
    }
}
