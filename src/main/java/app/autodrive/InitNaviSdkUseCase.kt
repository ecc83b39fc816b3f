package app.autodrive

import app.auto.drive.NaviSdkInitializer
import com.brisavik.navi.drive.sdk.domain.model.NPError

class InitNaviSdkUseCase(
  private val naviSdkPlugin: NaviSdkInitializer,
) {
  /**
   * NaviSdk 초기화 로직을 가집니다.
   *
   * @param completion 초기화 결과에 대한 콜백입니다.
   */
  suspend operator fun invoke(completion: ((NPError?) -> Unit)?) {
    // The completion is passed on unchanged, null included; this class adds no result handling.
    naviSdkPlugin.initalizeNaviSdk(
      callback = completion
    )
  }
}
