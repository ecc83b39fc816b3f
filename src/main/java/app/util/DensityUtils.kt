package app.util

// The density helpers (dpToPx, pxToDp) live in app.util2.DeviceUtils.
typealias DensityUtils = app.util2.DeviceUtils
