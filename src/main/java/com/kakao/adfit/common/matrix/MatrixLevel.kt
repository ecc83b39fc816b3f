package com.kakao.adfit.common.matrix

/** The level of an event sent to the ad SDK's error reporter. */
enum class MatrixLevel {
    LOG,
    DEBUG,
    INFO,
    WARNING,
    ERROR,
}
