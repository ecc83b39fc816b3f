/*
 * Pairs a guidance name string with per-voice version numbers that only this module may change.
 */
package app.route9

final class RouteName(
    val nameString: String,     // 길안내 이름 string
    aVersionForMan: Int,
    aVersionForWoman: Int
) {
    var versionForMan: Int = aVersionForMan
        internal set
    var versionForWoman: Int = aVersionForWoman
        internal set
}
