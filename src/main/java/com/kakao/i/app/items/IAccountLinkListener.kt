/*
 * Callback for a toggled account link and its new checked state.
 */
package com.kakao.i.app.items

import android.widget.CompoundButton
import androidx.annotation.Keep

@Keep
interface IAccountLinkListener {
    fun checked(view: CompoundButton, accountLink: AccountLink, checked: Boolean)
}
