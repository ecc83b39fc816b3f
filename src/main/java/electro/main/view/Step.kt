/*
 * Pairs a numeric value with the text shown for it.
 */
package electro.main.view

data class Step(val value: Float, val displayValue: String)
