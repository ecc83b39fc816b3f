package com.kakao.tiara.tracker

/** The SDK wiring imports the Tiara tracker under this package: it is the stand-in tracker.EventTracker. */
typealias EventTracker = tracker.EventTracker
