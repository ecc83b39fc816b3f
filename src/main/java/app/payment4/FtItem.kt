/*
 * Float x/y pair that FtItemsLog writes out as raw float bits.
 */
package app.payment4

class FtItem(val x: Float, val y: Float)
