package app.download2

import app.config6.ServerConfig

/**
 * 用于解析重定向 URL 并提取次版本号的单例对象。
 *
 * 职责：
 *   - 根据重定向路径中的数字段识别次版本号
 *   - 回退使用 [ServerConfig] 的 mapFullMinorVersion
 */
object RedirectUrlParser {

    /**
     * 从重定向 URL 中解析次版本号。
     *
     * 解析规则：
     *   1. 以 / 分割路径
     *   2. 跳过空白段
     *   3. 如果某一段的数字字符个数等于其长度，说明该段仅由数字字符组成
     *   4. 第一个这样的段即为重定向次版本号
     *
     * 回退逻辑：
     *   - 如果 request 为 null，默认值为 -1
     *
     * @param request 原始请求配置，作为回退来源
     * @param reDirectUrl 重定向 URL
     * @return 解析到的次版本号，未解析到时返回回退值
     */
    fun parseRedirectIndex(request: ServerConfig?, reDirectUrl: String): Int {

        // 回退值：request 为 null 时为 -1
        var fullMinorVersion: Int = request?.mapFullMinorVersion ?: -1
        // 将重定向 URL 按 / 分割后逐段遍历
        reDirectUrl.split("/").forEach {
            // 跳过空白段
            if (it.isBlank()) return@forEach
            // 对每一段，检查是否所有字符都是数字
            val filter = it.filter { c -> Character.isDigit(c) }
            if (filter.length == it.length) {
                // 该段长度等于过滤后长度，说明全部是数字
                fullMinorVersion = it.toIntOrNull() ?: return fullMinorVersion
                // 找到后不再继续
                return fullMinorVersion
            }
        }
        // 未找到数字段则返回回退值
        return fullMinorVersion
    }
}
