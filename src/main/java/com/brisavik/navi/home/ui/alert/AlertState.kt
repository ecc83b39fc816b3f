/*
 * Models the three outcomes of loading dam information for an alert.
 */
package com.brisavik.navi.home.ui.alert

import app.place.DamInfo

sealed class AlertState {
    data object Loading : AlertState()
    data class Success(val damInfo: DamInfo) : AlertState()
    data object Fail : AlertState()
}
