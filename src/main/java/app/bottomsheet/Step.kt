/*
 * Pairs a numeric step value with the text shown for it.
 */
package app.bottomsheet

data class Step(val value: Float, val displayValue: String)
