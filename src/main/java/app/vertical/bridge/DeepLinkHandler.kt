package app.vertical.bridge

import android.content.Context
import android.net.Uri

/**
 * 도메인 모듈이 딥링크를 처리할 수 있도록 인터페이스 정의
 */
interface DeepLinkHandler {
    /**
     * Returns nothing, so callers cannot learn whether the link was handled.
     */
    fun process(context: Context, link: Uri)
}
