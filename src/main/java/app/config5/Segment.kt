package app.config5

/**
 * Профиль приложения, который относится к сегменту пользователя, для которого собирается это приложение.
 */
enum class Segment {
    /**
     * Declaration order fixes each value's ordinal, so reordering changes it.
     */
    NORMAL, B2B, WIDGET, BIZ
}
