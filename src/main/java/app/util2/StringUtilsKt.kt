package app.util2

/**
 * 代行・駐車場関連Linkのイベント用文字列を取得する
 *
 * @return String:代行(valet)|駐車場(parking)|充電器(car_electro)|何れでも無い場合NULL
 */

fun String.getActionLinkEventLogString(): String? = when {
    // The first match wins: "valet_parking" yields "valet".
    contains("valet") -> "valet"
    contains("parking") -> "parking"
    contains("car_electro") -> "car_electro"
    else -> null
}

/**
 * 文字数制限
 *
 * @param limit 表示制限
 * @param suffix 制限文字列の末尾につける... など
 * @return 渡したStringがlimitよりも大きければ指定文字列
 * 　　　　それよりも小さければそのまま同じ文字列を返す
 */
fun String.reduceLimit(limit: Int, suffix: String): String {
    if (this.length > limit) {
        // The suffix is added past the limit: "abcdef".reduceLimit(3, "...") gives "abc...".
        return this.take(limit) + suffix
    }
    return this
}

/**
 * 空白のみの文字列ならnullを返す
 */
fun String.takeNotBlank() = if (isBlank()) null else this
