package app.api5

/**
 * msg describes the body or why it was left out; body is set only when its text is logged.
 */
class BodyLogEntry2(val msg: String, val body: String? = null)
