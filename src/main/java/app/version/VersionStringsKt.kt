/*
 * Helpers for the version checks: a predicate search over a list, and filters that drop spaces or
 * hyphens.
 */
package app.version

fun List<String>.contains(block: (String) -> Boolean): Boolean {
    this.forEach {
        if (block(it)) return true
    }
    return false
}

/**
 * '-' 공백 제거
 */
fun String.removeHyphen() = this.filter { it != '-' && it != ' ' }

/**
 * 공백 제거
 */
fun String.removeSpace() = this.filter { it != ' ' }
