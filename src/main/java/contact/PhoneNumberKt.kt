/*
 * Phone-number string helpers; filterDialDigits keeps digits plus only a leading '+'.
 */
package contact

fun String.replacePipesWithSpaces() = this.replace("|", " ")

fun String.filterDialDigits() = this.filterIndexed { index, char ->
    char.isDigit() || index == 0 && char == '+'
}
