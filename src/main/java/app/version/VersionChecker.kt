/*
 * Matches a dotted app version string against the same rule forms as the OS check. It first turns
 * each version into one integer so that plain comparisons apply.
 */
package app.version

class VersionChecker {
    /**
     * Weights the first three dot-separated parts by 10000, 100 and 1 and sums them, so "1.2.3"
     * becomes 10203. A fourth part gets weight 0, and the hyphens of "-1.2.3" are dropped.
     */
    private fun parseVersion(versionCode: String) = versionCode
        .split(".")
        .map { it.removeHyphen() }
        .map { it.toInt() }
        .fold(Triple(10000, 0, 0)) { acc, number ->
            Triple(
                acc.first.div(100),
                acc.second + (acc.first * number),
                acc.third
            )
        }.second

    fun check(curAppVersion: String, versionCodes: List<String>): Boolean {
        val _codeList = versionCodes.map { it.removeSpace() }
        if (_codeList.isNotEmpty()) {
            // Only the first entry is tested for "all", ignoring case.
            if (_codeList[0].lowercase() == "all") return true

            val curVersion = parseVersion(curAppVersion)
            _codeList.forEach {
                if (!it.contains("-")) {
                    if (curVersion == parseVersion(it)) return true
                } else {
                    if (it.first() == '-') {
                        if (curVersion <= parseVersion(it)) return true
                    } else if (it.last() == '-') {
                        if (curVersion >= parseVersion(it)) return true
                    } else {
                        val checkVersions = it.split("-")
                            .filter { it != "" }
                            .map { parseVersion(it) }
                        val minVersion = checkVersions[0].coerceAtMost(checkVersions[1])
                        val maxVersion = checkVersions[0].coerceAtLeast(checkVersions[1])
                        if (curVersion in (minVersion..maxVersion)) return true
                    }
                }
            }
            return false
        }
        return true
    }
}
