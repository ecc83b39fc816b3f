/*
 * Describes a place by its address, by the name of a point of interest it is around, or not at
 * all; the composable factories remember each instance keyed on its string.
 */
package poidetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

sealed class PlaceDesc {
    companion object {
        @Composable
        fun address(address:String)= remember(address){
            Address(address)
        }
        @Composable
        fun around(poiName: String)= remember(poiName) {
            Around(poiName)
        }
        @Composable
        fun none()= remember(){
            None
        }
    }

    data class Address(
        val address: String,
    ) : PlaceDesc()

    data class Around(
        val poiName: String,
    ) : PlaceDesc()

    data object None : PlaceDesc()

}
