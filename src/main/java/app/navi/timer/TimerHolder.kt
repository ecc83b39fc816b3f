package app.navi.timer

/**
 * Holds a single mutable Long; its unit is not fixed here.
 */
interface TimerHolder {
    var timer: Long
}
