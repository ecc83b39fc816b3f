package com.kakao.adfit.core

import android.content.Context

/**
 * A hash of this app's package name keyed by [key], so a build can be told apart without naming
 * its package in the code.
 */
internal fun Context.getPackageHash(key: String): Int = "$key:$packageName".hashCode()
