/*
 * Holds four drawable ids, one per checked and enabled combination.
 */
package checkbox

data class CheckboxImageResource(
    val checkedImageResInEnable:Int,
    val uncheckedImageResInEnable:Int,
    val checkedImageResInDisable:Int,
    val uncheckedImageResInDisable:Int

)
