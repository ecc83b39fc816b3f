package app.lab

/**
 * createdAt defaults to the construction time in epoch milliseconds.
 */
data class Notification (
    val id: String,
    val code: String,       // 알림 코드
    val title: String,      // 본문 제목
    val msg: String,        // 본문 내용
    val uri: String,       // 연결 url or deep link
    val isNew: Boolean = true,
    val createdAt: Long = System.currentTimeMillis()
)
