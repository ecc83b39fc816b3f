/*
 * Compares dot-separated version names numerically, part by part.
 */
package com.kakao.t.util

object VersionUtil {
    /**
     * returns
     * -1 : oldVersionName이 더 낮음
     * 0 : 같음
     * 1 : oldVersionName이 더 높음
     */
    fun compareVersionNames(oldVersionName: String, newVersionName: String): Int {
        var result = 0
        // Trailing empty parts are dropped, so "1.2." splits to [1, 2]; a non-numeric part makes
        // toInt throw.
        val oldNumbers = oldVersionName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
        val newNumbers = newVersionName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
        val minCount = oldNumbers.size.coerceAtMost(newNumbers.size)

        for (i in 0 until minCount) {
            val oldVersionPart = oldNumbers[i].toInt()
            val newVersionPart = newNumbers[i].toInt()

            // The first differing part decides: "1.10" vs "1.9" gives 1, since 10 > 9.
            if (oldVersionPart < newVersionPart) {
                result = -1
                break
            } else if (oldVersionPart > newVersionPart) {
                result = 1
                break
            }
        }

        // When all shared parts match, the longer name is higher: "1.2" vs "1.2.0" gives -1.
        if (result == 0 && oldNumbers.size != newNumbers.size) {
            result = if (oldNumbers.size <= newNumbers.size) -1 else 1
        }

        return result
    }
}
