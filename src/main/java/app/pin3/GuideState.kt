/*
 * Holds the guide screen state, which may carry an agreement list that defaults to null.
 */
package app.pin3

import com.kakao.t.library.user.data.model.remote.Agreement

internal sealed class GuideState {

    data class GuideScene(val agreementList: List<Agreement>? = null) : GuideState()

}
