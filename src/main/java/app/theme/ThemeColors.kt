package app.theme

/** The design system's neutral4, under the name the drive screens use. */
val Neutral4 = app.design.typography.neutral4
