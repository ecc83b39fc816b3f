/*
 * Float x/y pair that FpsItemsLog writes out as raw float bits.
 */
package app.payment4

class FpsItem(val x: Float, val y: Float)
