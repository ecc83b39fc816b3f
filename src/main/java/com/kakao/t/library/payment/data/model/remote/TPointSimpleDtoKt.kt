/*
 * Builds a TPointSimpleModel, copying the id and amount and parsing the status string.
 */
package com.kakao.t.library.payment.data.model.remote

import payment3.PointUser
import payment3.TPointSimpleModel

fun TPointSimpleDto.toTPointSimpleModel() = TPointSimpleModel(
    user_id,
    user_status.let {
        // valueOf needs the exact constant name; any mismatch becomes UNREGISTER.
        try {
            PointUser.UserStatus.valueOf(it)
        } catch (e: IllegalArgumentException) {
            PointUser.UserStatus.UNREGISTER
        }
    },
    total_available_amount
)
