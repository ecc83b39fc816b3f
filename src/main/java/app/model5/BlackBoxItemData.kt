/*
 * Holds a file name, date, from, to, duration and size, with no defaults or Gson annotations.
 */
package app.model5

data class BlackBoxItemData(
    val fileName: String,
    val date: String,
    val from: String,
    val to: String,
    val duration: String,
    val size: Long
)
