package app.drive.sign

import app.navigation.model.GuideItem

/**
 * The traffic signs shown on the drive screen: none (SignUIModelDefault), or the signs to show
 * and whether one of them is being violated.
 */
sealed class SignStyle {

    data object SignUIModelDefault : SignStyle()

    data class SignUiModelActive(
        val isViolation: Boolean,
        val signs: List<GuideItem>
    ) : SignStyle()
}
