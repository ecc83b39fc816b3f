package app.payment5

import app.payment.api.TPointApi
import com.kakao.t.library.payment.data.model.remote.toProductPolicy
import com.kakao.t.library.payment.data.model.remote.toTPointUser
import payment3.PaymentNotice
import payment3.PointUser
import payment3.TPointSimpleModel
import payment3.UseStatus

/**
 * The T point user, its policies and the payment notices, from the billing API (TPointApi).
 * A product or payment type that the policies do not name counts as DISABLED.
 */
class TPointRepository(private val api: TPointApi) : PayApi {

    override suspend fun getNotice(productCode: String): List<PaymentNotice> =
        api.getPaymentNotice(productCode).map { dto ->
            PaymentNotice(
                productCode = dto.service_type,
                message = dto.message,
                link = dto.link?.let { PaymentNotice.NoticeLink(it, dto.link_type == "IN-APP") },
                updatedAt = dto.updated_at,
            )
        }

    override suspend fun getPaymentEnableStatusInProduct(productCode: String): Map<String, UseStatus> =
        api.getPolicy().map { it.toProductPolicy() }.find { it.code == productCode }
            ?.payments?.associate { it.name to it.useStatus }
            .orEmpty()

    override suspend fun getPointEnabledStatus(productCode: String, paymentType: String?): UseStatus {
        val policy = api.getPolicy().map { it.toProductPolicy() }.find { it.code == productCode }
            ?: return UseStatus.DISABLED
        if (paymentType == null) return policy.useStatus
        return policy.payments.find { it.name == paymentType }?.useStatus ?: UseStatus.DISABLED
    }

    override suspend fun getSimpleUserInfo(): TPointSimpleModel {
        val dto = api.userSimple()
        val status = try {
            PointUser.UserStatus.valueOf(dto.user_status)
        } catch (e: IllegalArgumentException) {
            PointUser.UserStatus.UNREGISTER
        }
        return TPointSimpleModel(dto.user_id, status, dto.total_available_amount)
    }

    override suspend fun getUserInfo(productCode: String, payType: String?): PointUser =
        api.user(productCode).toTPointUser(getPointEnabledStatus(productCode, payType))
}
