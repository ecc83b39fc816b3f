package app.guidance

/**
 * The guidance engine's guide image size and theme, under the name the drive bridge imports.
 */
typealias GuideImgType = guidance.GuideImgType
