/*
 * Two flags that both default to false, so callers set only what applies.
 */
package navigation.state

data class DrivingResult(

    val startDirection: Boolean = false,

    val isPOISelected: Boolean = false

)
