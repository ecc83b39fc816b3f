/*
 * Decides whether an integer OS version matches any rule in a list. A rule can be "all", an exact
 * number, "-N" for at most N, "N-" for at least N, or "A-B" for an inclusive range. Spaces are
 * stripped first, and an empty list matches everything.
 */
package app.version

/**
 * OS Version 체크
 */
class OsVersionChecker {

    fun check(osVersion: Int, versionCodes: List<String>): Boolean {
        val vs = versionCodes.map { it.removeSpace() }
        if (vs.isNotEmpty()) {
            // This test ignores case and looks at every entry, and a non-numeric entry throws
            // NumberFormatException.
            if (vs.contains { it.lowercase() == "all" }) return true
            vs.forEach {
                if (!it.contains("-")) {
                    if (osVersion == it.toInt()) return true
                } else {
                    if (it.first() == '-') {
                        if (osVersion <= it.removeHyphen().toInt()) return true
                    } else if (it.last() == '-') {
                        if (osVersion >= it.removeHyphen().toInt()) return true
                    } else {
                        val checkSdk = it.split("-")
                            .filter { it != "" }
                            .map { it.toInt() }

                        // The bounds may come in either order, so "30-26" gives a range from 26 to
                        // 30 and 28 matches.
                        val minVersion = checkSdk[0].coerceAtMost(checkSdk[1])
                        val maxVersion = checkSdk[0].coerceAtLeast(checkSdk[1])

                        if (osVersion in (minVersion..maxVersion)) return true
                    }
                }
            }
            return false
        }
        return true
    }
}
