package app.api5

/**
 * 요청/응답 본문 로그 항목
 * msg describes the body or why it was left out; body is set only when its text is logged.
 * */
data class BodyLogEntry2(val msg: String, val body: String = "") {

    /**
     * 길이가 초과되는 본문은 줄여서 표시... 기준 1000자
     */
    fun ellipsize(): BodyLogEntry2 = if (body.length > 1000)
        /**
         * A 1500-character body becomes 1000 characters plus "...", 1003 in total.
         */
        copy(body = body.substring(0, 1000) + "...") else this

    override fun toString(): String = if (body.isEmpty()) "($msg)" else "$body ($msg)"
}
