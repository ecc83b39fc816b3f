/*
 * Sealed set of UI messages. The objects signal a dialog, notice or banner without data, while the
 * data classes carry an error text, or a family id with share text.
 */
package dorrelix

internal sealed class DeprecatedMessage {
    object PinVerifyDialog : DeprecatedMessage()
    object PinNotUsedDialog : DeprecatedMessage()

    object Notice : DeprecatedMessage()
    data class CommonErrorDialog(val message: String) : DeprecatedMessage()
    object BannerItem : DeprecatedMessage()
    /**
     * The template id depends only on the stage flag passed in.
     */
    data class ShareDialog(
        val familyId: Int,
        val shareMessage: String
    ) : DeprecatedMessage() {
        // The production stage uses its own template id.
        fun getKakaoFamilyMemberLockTemplateId(isProductionStage: Boolean): String =
            if (isProductionStage) "91777" else "1378"
    }
}
