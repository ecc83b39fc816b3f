package core.compose

/**
 * 表示时间的长度，单位为毫秒。
 */
@JvmInline
value class Millisecond(val value: Int)
