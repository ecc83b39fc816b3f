package design

/*
 * The design system's text styles under the package some screens import them from.
 */

val body4SemiBold get() = app.design.typography.body4SemiBold
