package app.vertical.bridge

import app.config5.Environment2
import app.config5.Segment

/**
 * 서버 환경 인터페이스
 */
interface ServerEnvironment {

    /**
     * These are parameterless queries. setNaviType is the only setter declared here.
     */
    fun isNaviApp() : Boolean

    fun isUplusFlavor() : Boolean

    fun getServerFlavorType(): Environment2

    /**
     * 버티컬 네비 타입 설정
     */
    fun setNaviType(verticalNaviType: Segment)

    /**
     * 테스트 서버 체크
     */
    fun isTestServer(): Boolean

    /**
     * 실서버 체크
     */
    fun isRealServer(): Boolean

}
