package com.kakao.t.sdk

import app.config3.ServiceUrlConfig

/**
 * The server stage the SDK talks to: its urls and target environment.
 */
interface SdkStage : ServiceUrlConfig
