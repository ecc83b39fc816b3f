/*
 * Callback contract adding parameterless success and failure notifications to
 * IAccountLinkListener.
 */
package accountlink.listener

import com.kakao.i.app.items.IAccountLinkListener

interface AccountLinkActionListener : IAccountLinkListener {
    fun onSuccess()
    fun onFailure()
}
