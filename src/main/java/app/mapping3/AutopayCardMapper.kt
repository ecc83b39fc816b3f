/*
 * Converts a pass user response into the PassUserInfo domain model, preferring the payment
 * method's display-name message over displayName.
 */
package app.mapping3

import pass.PassUserInfoResp
import parking3.PassUserInfo

fun PassUserInfoResp.toDomain() =
    PassUserInfo(
        id,
        carId,
        autopayCardKey,
        valid,
        PassUserInfo.PassUserInfoPayment(
            payment_method.display_method_name_message ?: payment_method.displayName,
            payment_method.image_url
        )
    )
