package prilaza

import pinmodel.ChangePrilaZaResponse
import pinmodel.PrilaZaVerification
import app.resources2.StringIds
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized

/**
 * 가족금고 핀을 변경하기 위한 ViewModel의 상태
 *
 * @property scene 가족금고 핀 설정 화면의 장면
 * @property dialog 보여줄 다이얼로그
 * @property action Pin 화면에서 이전에 실행한 작업
 * @property changePrilaZaResponse 가족금고 핀 설정 요청의 응답 [ChangePrilaZaResponse]
 * @property verifyPrilaZaResponse 가족금고 핀 확인 요청의 응답 [PrilaZaVerification]
 * @property familyId 가족금고 id 정보
 * @property hashId 해시아이디
 * @property isLoading 로딩 여부
 *
 * @constructor ViewModel 초기 값 설정
 */
data class PrilaZaChangeState(
    val scene: PinScene = PinScene.EnterPinScene(),
    val dialog: PinDialog = PinDialog.PaymentDialogAction,
    val action: PinAction = PinAction.None,
    val changePrilaZaResponse: Async<ChangePrilaZaResponse?> = Uninitialized,
    val verifyPrilaZaResponse: Async<PrilaZaVerification?> = Uninitialized,
    val familyId: String,
    val hashId: String?,
) : MavericksState {
    /**
     * With a null hashId the screen starts on EnterPinScene; otherwise it starts on
     * SettingPinScene with the setting title. Other fields keep their defaults.
     */
    constructor(args: PrilaZaChangeArgs) : this(
        scene = if (args.hashId == null) PinScene.EnterPinScene() else PinScene.SettingPinScene(
            StringIds.home_family_passcode_setting_title
        ),
        familyId = args.familyId,
        hashId = args.hashId
    )

    /**
     * True while either request is Loading. It is computed from the constructor fields, so copy()
     * refreshes it, and equals() ignores it.
     */
    val isLoading = changePrilaZaResponse is Loading || verifyPrilaZaResponse is Loading
}
