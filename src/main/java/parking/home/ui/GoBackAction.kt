/*
 * Stateless callback that always navigates back through ParkingNavigator.
 */
package parking.home.ui

import parking.navigation.ParkingNavigator

private object GoBackAction : () -> Unit { override fun invoke() { ParkingNavigator.goToBack() } }
