/*
 * Holds one mutable flag recording whether a tooltip was shown.
 */
package app.booking.api

interface ToolTipState {
    var toolTipShown: Boolean
}
