/*
 * Extends IAccountLinkListener with success and failure callbacks that each receive an
 * AccountLink.
 */
package accountlink.listener

import com.kakao.i.app.items.AccountLink
import com.kakao.i.app.items.IAccountLinkListener

interface AccountLinkResultListener : IAccountLinkListener {
    fun onSuccess(accountLink: AccountLink)
    fun onFailure(accountLink: AccountLink)
}
