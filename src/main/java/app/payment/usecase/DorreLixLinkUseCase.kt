/*
 * Builds shareable text for a family billing link. It has four blocks separated by blank lines: a
 * bracketed locked-info title, a description naming the current user, a second description, and a
 * gateway URL carrying the family id.
 */
package app.payment.usecase

import app.resources.provider.ResourceProvider
import app.config3.ServiceUrlConfig
import app.resources2.StringIds
import com.kakao.t.library.user.domain.repository.UserRepository
import kotlinx.coroutines.flow.firstOrNull

class DorreLixLinkUseCase(
    private val stage: ServiceUrlConfig,
    private val resourceProvider: ResourceProvider,
    private val userRepository: UserRepository,
) {
    suspend operator fun invoke(familyId: Int): String {
        // Takes only the first emitted user; an empty flow or a null name gives an empty string.
        val name = userRepository.user().firstOrNull()?.name.orEmpty()
        // The sub_url value is percent-encoded, so for familyId 42 it decodes to "/?familyId=42".
        val url = "${stage.gatewayUrl}/launch?type=launch&page=family&sub_url=%2F%3FfamilyId%3D$familyId"

        return "[" + resourceProvider.getString(StringIds.family_account_member_locked_info) + "]" +
                "\n\n" +
                resourceProvider.getFormatString(
                    StringIds.family_billing_link_copy_description,
                    "name" to name
                ) +
                "\n\n" +
                resourceProvider.getString(StringIds.family_billing_link_copy_description_2) +
                "\n\n" +
                url

    }
}
